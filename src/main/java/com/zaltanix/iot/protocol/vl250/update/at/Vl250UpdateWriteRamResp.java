/*
 * Decodes the response to a write-RAM step: read pulls one ResultStatus from the input through
 * Kryo, and getType returns RESP_WRITE_RAM so the message can be matched to its report type.
 */
package com.zaltanix.iot.protocol.vl250.update.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.ResultStatus;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250UpdateType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class Vl250UpdateWriteRamResp extends BaseUpdateResponse {
    private ResultStatus resultStatus;
    
    @Override
    public EnumByte getType() {
        return Vl250UpdateType.RESP_WRITE_RAM;
    }
    
    @Override
    public void read(Kryo kryo, Input input) {
        this.resultStatus = kryo.readObject(input, ResultStatus.class);
    }
}
