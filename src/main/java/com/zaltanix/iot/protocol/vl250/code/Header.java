/*
 * Fixed report header: the report type followed by a two-byte content length, written and read in
 * that order through Kryo so Vl250Report can size and dispatch the body that follows.
 */
package com.zaltanix.iot.protocol.vl250.code;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.Payload;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250ReportType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class Header implements Payload {

    /**
     * 报文头部长度
     */
    public static final int HEADER_LENGTH = 4;

    /**
     * 上报报文类型
     * 第1个字节：报文大类别；
     * 第2个字节：报文子类别；
     * 第3、4个字节：报文内容长度。
     */
    @Setter
    @Getter
    private Vl250ReportType vl250ReportType;

    /**
     * 报文内容长度，用2个字节表示，可超过256个字节
     */
    @Setter
    @Getter
    private int length;

    /**
     * The no-arg constructor lets Kryo create an instance before read fills it.
     */
    public Header() {
    }

    public Header(Vl250ReportType vl250ReportType, int length) {
        this.vl250ReportType = vl250ReportType;
        this.length = length;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        kryo.writeObject(output, this.vl250ReportType);
        // Only the low 16 bits go out, matching the unsigned 0 to 65535 range that read returns.
        output.writeShort(this.length);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        this.vl250ReportType = kryo.readObject(input, Vl250ReportType.class);
        this.length = input.readShortUnsigned();
    }
}
