/*
 * Decodes the write-data response, tagged RESP_WRITE_DATA, carrying the running sent size, the
 * length of the chunk and a result status.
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
public class Vl250UpdateWriteDataResp extends BaseUpdateResponse {
    private int sentSize;
    private int dataLength;
    private ResultStatus resultStatus;
    
    @Override
    public EnumByte getType() {
        return Vl250UpdateType.RESP_WRITE_DATA;
    }
    
    @Override
    public void read(Kryo kryo, Input input) {
        this.sentSize = input.readInt();
        this.dataLength = input.readShortUnsigned();
        this.resultStatus = kryo.readObject(input, ResultStatus.class);
    }
}
