/*
 * Holds the length and report-type header that every AO record shares, and writes it before a
 * subclass's own fields. Subclasses pass the byte count of their body. The constructor adds one to
 * that count, and getTotalLength adds two more for the length field itself. That total is what the
 * frame classes sum into their own length.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Payload;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;

/**
 * AO信息
 */
public class AoBaseReport implements Payload {
    /**
     * Len=0x0000-0xFFFF
     */
    private int length;
    /**
     * 报告类型
     */
    private ReportTypeAo reportTypeAo;

    /**
     * 构建AO信息
     *
     * @param length       载荷数据长度，存储时加1
     * @param reportTypeAo 报告类型
     */
    AoBaseReport(int length, ReportTypeAo reportTypeAo) {
        // Example: a body of 18 bytes is stored as 19, and getTotalLength then returns 21.
        this.length = length + 1;
        this.reportTypeAo = reportTypeAo;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // writeShort keeps only the low 16 bits, so lengths above 0xFFFF wrap.
        output.writeShort(this.length);
        kryo.writeObject(output, this.reportTypeAo);
    }

    /**
     * Nothing is consumed here, so subclasses that decode must begin after the header, as the
     * fence receipt's read does.
     */
    @Override
    public void read(Kryo kryo, Input input) {
    }

    /**
     * 获取总长度
     *
     * @return 总长度
     */
    public final int getTotalLength() {
        return 2 + length;
    }

    /**
     * 设置Len=0x0000-0xFFFF
     *
     * @param length Len=0x0000-0xFFFF
     */
    public void setLength(int length) {
        // The value is stored as given, without the +1 that the constructor applies.
        this.length = length;
    }

    /**
     * 设置报告类型
     *
     * @param reportTypeAo 报告类型
     */
    public void setReportTypeAo(ReportTypeAo reportTypeAo) {
        this.reportTypeAo = reportTypeAo;
    }

    /**
     * 获取Len=0x0000-0xFFFF
     *
     * @return Len=0x0000-0xFFFF
     */
    public int getLength() {
        return length;
    }

    /**
     * 获取报告类型
     *
     * @return 报告类型
     */
    public ReportTypeAo getReportTypeAo() {
        return reportTypeAo;
    }
}
