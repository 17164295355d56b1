/*
 * Decodes the response reporting that the flash write succeeded: read pulls one ResultStatus from
 * the input through Kryo, and getType returns RESP_WRITE_FLASH_SUCCESS for matching against the
 * report type.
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
public class Vl250UpdateWriteFlashSuccessResp extends BaseUpdateResponse {
    private ResultStatus resultStatus;
    
    @Override
    public EnumByte getType() {
        return Vl250UpdateType.RESP_WRITE_FLASH_SUCCESS;
    }
    
    @Override
    public void read(Kryo kryo, Input input) {
        this.resultStatus = kryo.readObject(input, ResultStatus.class);
    }
}
