/*
 * Carries one fragment of a larger AO payload. write emits the base header, a one-byte fragment
 * count, a one-byte fragment index, the 8-byte message id and the raw fragment bytes. The 10
 * equals 1 + 1 + 8 for those fixed fields, so the body length is 10 plus the fragment size.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;

/**
 * 分割AO报文
 */
public class AoSplitReport extends AoBaseReport {
    /**
     * 分成N个包
     */
    private int msgCount;
    /**
     * 第M个包
     */
    private int msgIndex;
    /**
     * 报文ID
     */
    private long msgId;
    /**
     * AO数据
     */
    private byte[] data;

    /**
     * 分割AO报文
     *
     * @param msgCount 分成N个包
     * @param msgIndex 第M个包
     * @param msgId    报文ID
     * @param data     AO数据
     */
    public AoSplitReport(int msgCount, int msgIndex, long msgId, byte[] data) {
        // Example: a 100-byte fragment gives 110, stored as 111. Null data throws here.
        super(10 + data.length, ReportTypeAo.SPLIT_MESSAGE);
        this.msgCount = msgCount;
        this.msgIndex = msgIndex;
        this.msgId = msgId;
        this.data = data;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        super.write(kryo, output);

        // Only the low 8 bits of count and index are written, so values above 255 wrap.
        output.writeByte(this.msgCount);
        output.writeByte(this.msgIndex);
        output.writeLong(this.msgId);
        output.write(this.data);
    }
}
