/*
 * Decodes the response that starts an update, tagged RESP_START_UPDATE, carrying the file length
 * echoed back and a result status.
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
public class Vl250UpdateStartResp extends BaseUpdateResponse {
    private int fileLength;
    private ResultStatus resultStatus;
    
    @Override
    public EnumByte getType() {
        return Vl250UpdateType.RESP_START_UPDATE;
    }
    
    @Override
    public void read(Kryo kryo, Input input) {
        this.fileLength = input.readInt();
        this.resultStatus = kryo.readObject(input, ResultStatus.class);
    }
}
