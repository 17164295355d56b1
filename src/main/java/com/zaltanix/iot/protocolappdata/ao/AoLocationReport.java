/*
 * Encodes a position report. The constructor turns millisecond times into seconds and scales
 * course and speed by ten. It also parses the mmsi and wraps the ids. write emits the base header
 * and then every field except the scale factor, in declaration order, ending with the raw content.
 * The fixed 42 plus the content length must cover exactly those fields after the report type, so
 * any change to the write sequence needs a matching change there. read stays the base no-op.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.TriByteInt;
import com.zaltanix.iot.common.type.UnsignedInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;

/**
 * 位置报告
 */
public class AoLocationReport extends AoBaseReport {
    /**
     * 位置报告：0x00006E
     */
    private TriByteInt url = new TriByteInt(110);
    /**
     * 航向&船速多1位小数，放大10倍
     */
    private int oneDecimal = 10;
    /**
     * 上报时间(秒)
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
     * 航向，保留1位小数，放大10倍
     */
    private int course;
    /**
     * 船速，保留1位小数，放大10倍
     */
    private int speed;
    /**
     * mmsi
     */
    private UnsignedInt mmsi;
    /**
     * 报文ID
     */
    private long msgId;
    /**
     * 发送时间
     */
    private UnsignedInt sendTime;
    /**
     * 状态
     */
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
     * 位置报告
     *
     * @param reportTime 上报时间
     * @param lon        度，保留6位小数，放大1000000倍
     * @param lat        度，保留6位小数，放大1000000倍
     * @param course     航向
     * @param speed      船速
     * @param mmsi       mmsi
     * @param msgId      报文id
     * @param sendTime   发送时间
     * @param status     状态
     * @param content    消息内容
     * @param groupId    群组id
     * @param fromId     消息发送者id
     */
    public AoLocationReport(long reportTime, int lon, int lat, float course, float speed, String mmsi, long msgId,
                            long sendTime, int status, byte[] content, int groupId, int fromId) {
        // Example: 8 content bytes give 50, stored as 51. Null content throws here.
        super(42 + content.length, ReportTypeAo.LOCATION_REPORT);
        // Both timestamps arrive in milliseconds and are truncated to seconds, so 12345 becomes
        // 12.
        this.reportTime = new UnsignedInt(reportTime / 1000);
        this.lon = lon;
        this.lat = lat;
        // Multiplying by 10 and casting truncates toward zero, so a course of 12.5 becomes 125,
        // and 12.57 also becomes 125.
        this.course = (int) (this.oneDecimal * course);
        this.speed = (int) (this.oneDecimal * speed);
        // mmsi must be a decimal number string; otherwise Long.valueOf throws
        // NumberFormatException.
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
        // Only the low 16 bits of each scaled value are written.
        output.writeShort(this.course);
        output.writeShort(this.speed);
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
