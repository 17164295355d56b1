/*
 * Top-level frame: a protocol version, a two-byte total length and a run of header-plus-body
 * reports. addReport wraps each body and keeps the total in step, write emits the frame, and read
 * decodes reports until the bytes it counts reach the length.
 */
package com.zaltanix.iot.protocol.vl250.code;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.vl250.local.enums.ProtocolVersion;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

/**
 * description: v250协议对象
 */
@ToString
public class Vl250Message implements KryoSerializable {

    /**
     * 协议版本
     */
    @Getter
    private final ProtocolVersion protocolVersion = ProtocolVersion.V1;

    /**
     * 报文长度，用两个字节表示，上限为64KB
     */
    @Setter
    @Getter
    private int length;

    /**
     * 报文内容
     */
    @Setter
    @Getter
    private List<Vl250Report> payloads = new ArrayList<>();

    /**
     * 增加report 并且计算和维护整个消息的总长度
     */
    public Vl250Message addReport(BaseReport report) {
        // The header length comes from the body's own getLength, and the report adds four header
        // bytes, so a 10-byte body raises the total by 14.
        Header header = new Header(report.getVl250ReportType(), report.getLength());
        Vl250Report vl250Report = new Vl250Report(header, report);
        // 追加长度
        this.length += vl250Report.getLength();
        // 增加实际内容
        this.payloads.add(vl250Report);
        return this;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        kryo.writeObject(output, this.protocolVersion);
        output.writeShort(this.length);
        if (this.payloads != null && this.payloads.size() > 0) {
            for (Vl250Report payload : this.payloads) {
                kryo.writeObject(output, payload);
            }
        }
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // 读取版本号和长度，再按长度逐个读取报文
        kryo.readObject(input, ProtocolVersion.class);
        // The version read above is not stored; the field stays V1.
        this.length = input.readShortUnsigned();

        int position;
        // Each pass adds the bytes that one report took from the stream. A length of 14 holding
        // one 14-byte report ends after one pass, and a length of 0 reads nothing. Reports are
        // appended to any already in the list.
        for (int i = 0; i < this.length; i += (input.position() - position)) {
            position = input.position();
            this.payloads.add(kryo.readObject(input, Vl250Report.class));
        }
    }


}
