/*
 * Decodes the response to a reset request as a single ResultStatus value.
 */
package com.zaltanix.iot.protocol.vl250.local.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.ResultStatus;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class Vl250ResetResp extends BaseLocalResponse {
    @Getter
    @Setter
    private ResultStatus status;

    @Override
    public void read(Kryo kryo, Input input) {
        // The whole body is this one status, so nothing else is read after it.
        status = kryo.readObject(input, ResultStatus.class);
    }

    @Override
    public EnumByte getType() {
        return Vl250LocalType.RESP_RESET;
    }
}
