/*
 * Encodes a private chat message. The constructor records the sender and receiver ids, message id,
 * send time and content. write emits the base header, then those fields in declaration order and
 * the raw content bytes. The length of 21 plus the content length is fixed at construction, so the
 * content array must not be resized afterwards. Only writing is supported, and read stays the base
 * no-op.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.TriByteInt;
import com.zaltanix.iot.common.type.UnsignedInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;

/**
 * AO消息
 */
public class AoChatReport extends AoBaseReport {
    /**
     * 收循环发，通信（私聊）：0x000004
     */
    private TriByteInt url = new TriByteInt(4);
    /**
     * 默认0,GroupID+UserID
     */
    private SignTriByteInt fromId;
    /**
     * 默认0,GroupID+UserID
     */
    private SignTriByteInt toId;
    /**
     * 报文ID，自随机整数
     */
    private long msgId;
    /**
     * 发送时间
     */
    private UnsignedInt sendTime;
    /**
     * 消息内容
     */
    private byte[] content;

    /**
     * AO消息
     *
     * @param fromId   默认0,GroupID+UserID
     * @param toId     默认0,GroupID+UserID
     * @param msgId    报文ID，自随机整数
     * @param sendTime 发送时间
     * @param content  消息内容
     */
    public AoChatReport(int fromId, int toId, long msgId, long sendTime, byte[] content) {
        // Example: 10 content bytes give 31, stored as 32. Null content throws here.
        super(21 + content.length, ReportTypeAo.COMMUNICATION);
        this.fromId = new SignTriByteInt(fromId);
        this.toId = new SignTriByteInt(toId);
        this.msgId = msgId;
        // sendTime arrives in milliseconds and is truncated to whole seconds, so 12345 becomes 12.
        this.sendTime = new UnsignedInt(sendTime / 1000);
        this.content = content;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        super.write(kryo, output);
        kryo.writeObject(output, this.url);
        kryo.writeObject(output, this.fromId);
        kryo.writeObject(output, this.toId);
        output.writeLong(this.msgId);
        kryo.writeObject(output, this.sendTime);
        // Content is written raw with no length prefix, so its extent is known only from the
        // header length.
        output.write(this.content);
    }
}
