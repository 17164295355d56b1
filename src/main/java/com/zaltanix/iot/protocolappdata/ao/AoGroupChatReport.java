/*
 * Encodes a group chat message. After the base header it writes url 105, sender, group, message id
 * and send time. These are followed by a one-byte recipient count, one encoded id per recipient
 * and the raw content. The constructor sizes the body from the recipient array and the content, so
 * both must be non-null and unchanged until write.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.TriByteInt;
import com.zaltanix.iot.common.type.UnsignedInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;

/**
 * 群聊报告
 */
public class AoGroupChatReport extends AoBaseReport {
    /**
     * 群组通信
     */
    private TriByteInt url = new TriByteInt(105);
    /**
     * 默认0,GroupID+UserID
     */
    private SignTriByteInt fromId;
    /**
     * GroupID+0
     */
    private SignTriByteInt groupId;
    /**
     * 报文ID，自随机整数
     */
    private long msgId;
    /**
     * 发送时间
     */
    private UnsignedInt sendTime;
    /**
     * 收信息人数量，实际发送时改为N
     */
    private int toIdNum;
    /**
     * 默认0,GroupID+UserID
     */
    private int[] toIds;
    /**
     * 消息内容
     */
    private byte[] content;

    /**
     * 群聊报告
     *
     * @param fromId   默认0，GroupID+UserID
     * @param groupId  GroupID+0
     * @param msgId    报文ID，自随机整数
     * @param sendTime 发送时间
     * @param toIdNum  收信息人数量，实际发送时改为N
     * @param toIds    默认0，GroupID+UserID
     * @param content  消息内容
     */
    public AoGroupChatReport(int fromId, int groupId, long msgId, long sendTime, int toIdNum, int[] toIds, byte[] content) {
        // The length uses toIds.length, not toIdNum, and adds 3 per recipient. Example: 4
        // recipients and 20 content bytes give 22 + 12 + 20 = 54, stored as 55.
        super(22 + toIds.length * 3 + content.length, ReportTypeAo.GROUP_COMMUNICATION);
        this.fromId = new SignTriByteInt(fromId);
        this.groupId = new SignTriByteInt(groupId);
        this.msgId = msgId;
        // Milliseconds are truncated to whole seconds, so 12345 becomes 12.
        this.sendTime = new UnsignedInt(sendTime / 1000);
        this.toIdNum = toIdNum;
        this.toIds = toIds;
        this.content = content;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        super.write(kryo, output);
        kryo.writeObject(output, this.url);
        kryo.writeObject(output, this.fromId);
        kryo.writeObject(output, this.groupId);
        output.writeLong(this.msgId);
        kryo.writeObject(output, this.sendTime);
        // Only the low 8 bits of toIdNum are written, and nothing here ties it to the number of
        // ids that follow.
        output.writeByte(this.toIdNum);
        if (this.toIds != null) {
            for (int toId : this.toIds) {
                // A new wrapper is built per recipient at write time, whereas the sender and group
                // ids are wrapped once in the constructor.
                kryo.writeObject(output, new SignTriByteInt(toId));
            }
        }
        output.write(this.content);
    }
}
