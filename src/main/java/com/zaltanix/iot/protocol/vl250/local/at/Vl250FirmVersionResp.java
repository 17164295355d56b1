/*
 * Decodes a firmware version response as a one-byte number followed by a UTF-8 version name.
 */
package com.zaltanix.iot.protocol.vl250.local.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.Utf8String;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class Vl250FirmVersionResp extends BaseLocalResponse {
    @Getter
    @Setter
    private int versionNo;

    @Getter
    @Setter
    private String versionName;

    @Override
    public void read(Kryo kryo, Input input) {
        // The number is a signed byte, so it holds -128 to 127 before the name string is read.
        versionNo = input.readByte();
        versionName = kryo.readObject(input, Utf8String.class).getValue();
    }

    @Override
    public EnumByte getType() {
        return Vl250LocalType.RESP_FIRM_VERSION;
    }
}
