/*
 * Builds the alarm record of an AO message. The constructor converts caller values into the
 * fields' wire types and fixes the body length, and write emits the base header followed by every
 * field in declaration order, ending with the raw content. The constant 38 plus the content length
 * must describe exactly the bytes written after the report type, so adding, removing or resizing a
 * field means changing both. read is not overridden, so this record is only encoded.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.TriByteInt;
import com.zaltanix.iot.common.type.UnsignedInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;

/**
 * AO报警信息
 */
public class AoAlarmReport extends AoBaseReport {
    /**
     * 报警信息
     */
    private TriByteInt url = new TriByteInt(111);
    /**
     * 上报时间
     */
    private UnsignedInt reportTime;
    /**
     * 度，保留6位小数，放大1000000倍
     */
    private int lon;
    /**
     * 度，保留6位小数，放大1000000倍
     */
    private int lat;
    /**
     * mmsi
     */
    private UnsignedInt mmsi;
    /**
     * 报文id
     */
    private long msgId;
    /**
     * 发送时间
     */
    private UnsignedInt sendTime;
    private int status;
    /**
     * 群组ID
     */
    private SignTriByteInt groupId;
    /**
     * 消息发送者ID
     */
    private SignTriByteInt fromId;
    /**
     * 消息内容
     */
    private byte[] content;

    /**
     * 报警信息
     *
     * @param location   上报时间
     * @param lon        度，保留6位小数，放大1000000倍
     * @param lat        度，保留6位小数，放大1000000倍
     * @param mmsi       mmsi
     * @param msgId      报文id
     * @param sendTime   发送时间
     * @param status     状态
     * @param content    消息内容
     * @param groupId    群组ID
     * @param fromId     消息发送者ID
     */
    public AoAlarmReport(long location, int lon, int lat, String mmsi, long msgId, long sendTime, int status,
                         byte[] content, int groupId, int fromId) {
        // content must not be null, since its length is read before any field is set. Example: 12
        // content bytes give 50, which the base stores as 51.
        super(38 + content.length, ReportTypeAo.ALARM);
        // The location argument is in milliseconds and is stored as whole seconds with truncation,
        // so 1500 becomes 1.
        this.reportTime = new UnsignedInt(location / 1000);
        this.lon = lon;
        this.lat = lat;
        // The mmsi string must parse as a decimal long; otherwise Long.valueOf throws
        // NumberFormatException and no report is built.
        this.mmsi = new UnsignedInt(Long.valueOf(mmsi));
        this.msgId = msgId;
        this.sendTime = new UnsignedInt(sendTime / 1000);
        this.status = status;
        this.groupId = new SignTriByteInt(groupId);
        this.fromId = new SignTriByteInt(fromId);
        this.content = content;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        super.write(kryo, output);
        kryo.writeObject(output, this.url);
        kryo.writeObject(output, this.reportTime);
        output.writeInt(this.lon);
        output.writeInt(this.lat);
        kryo.writeObject(output, this.mmsi);
        output.writeLong(this.msgId);
        kryo.writeObject(output, this.sendTime);
        // Only the low 8 bits of status are written.
        output.writeByte(this.status);
        kryo.writeObject(output, this.groupId);
        kryo.writeObject(output, this.fromId);
        output.write(this.content);
    }
}
