/*
 * Builds a data-packet send request. write emits index and packageCount as single bytes, then the
 * id as an UnsignedInt, then the raw content bytes, and getLength counts the same fields. The
 * constructor sets only id and content, so index and packageCount stay 0 unless they are set
 * through their setters.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import com.zaltanix.iot.protocol.vl250.remote.BaseRemoteReport;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 发送数据包，调用
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Vl250RemoteSendDataReport extends BaseRemoteReport {
    private static final Vl250RemoteType TYPE = Vl250RemoteType.REQ_SEND_DATA;
    private int index;
    private int packageCount;
    private long id;
    private byte[] content;

    public Vl250RemoteSendDataReport(long id, byte[] content) {
        this.id = id;
        this.content = content;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        output.writeByte(index);
        output.writeByte(packageCount);
        kryo.writeObject(output, new UnsignedInt(id));
        output.writeBytes(content);
    }

    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_SEND_DATA;
    }

    @Override
    protected int getLength() {
        // The 6 covers the two single bytes plus the 4-byte id, so a 10-byte content gives 16;
        // content must be non-null here and in write.
        return content.length + 6;
    }

    @Override
    public void read(Kryo kryo, Input input) {

    }

}
