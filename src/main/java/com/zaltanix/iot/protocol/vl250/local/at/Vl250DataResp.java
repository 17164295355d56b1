/*
 * Decodes a data response made of a flag and a byte payload.
 */
package com.zaltanix.iot.protocol.vl250.local.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.Bytes;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import lombok.Getter;
import lombok.Setter;

public class Vl250DataResp extends BaseLocalResponse {
    @Getter
    @Setter
    private long flag;

    @Getter
    @Setter
    private byte[] bytes;

    @Override
    public void read(Kryo kryo, Input input) {
        // The flag is read as an unsigned 32-bit value into a long so values above
        // Integer.MAX_VALUE stay positive. The payload is then read with Bytes, which needs the
        // flag to have been consumed first.
        flag = kryo.readObject(input, UnsignedInt.class).getValue();
        bytes = kryo.readObject(input, Bytes.class).getValue();
    }

    @Override
    public EnumByte getType() {
        return Vl250LocalType.RESP_QUERY_DATA;
    }
}
