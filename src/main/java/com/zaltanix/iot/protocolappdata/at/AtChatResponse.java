/*
 * Decodes a one-to-one chat payload from the Kryo input, in this order: sender and receiver ids,
 * an 8-byte message id, a send time scaled by 1000, and a text body. Lombok generates the getters
 * and setters, and write emits nothing.
 */
package com.zaltanix.iot.protocolappdata.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Bytes;
import com.zaltanix.iot.common.type.UnsignedInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAt;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AtChatResponse implements AtPayload {
    private int fromId;
    private int toId;
    private long msgId;
    private long sendTime;
    private String content;

    @Override
    public void read(Kryo kryo, Input input) {
        SignTriByteInt fromId = kryo.readObject(input, SignTriByteInt.class);
        this.fromId = fromId.getValue();
        SignTriByteInt toId = kryo.readObject(input, SignTriByteInt.class);
        this.toId = toId.getValue();
        this.msgId = input.readLong();
        UnsignedInt unsignedInt = kryo.readObject(input, UnsignedInt.class);
        // Scaling example: a wire value of 2 gives a sendTime of 2000.
        this.sendTime = unsignedInt.getValue()*1000L;
        // The bytes become text through the platform default charset, so the decoded content
        // depends on the JVM's default encoding.
        this.content = new String(kryo.readObject(input,Bytes.class).getValue());
    }

    @Override
    public ReportTypeAt getReportType() {
        return ReportTypeAt.COMMUNICATION;
    }

    @Override
    public void write(Kryo kryo, Output output) {

    }
}
