/*
 * Decodes a group chat payload in this order: sender and group ids, message id, a send time scaled
 * by 1000, then a one-byte count followed by that many recipient ids, and finally the text body.
 * The count has to be read before the id array can be sized. The getters expose the result, and
 * write emits nothing.
 */
package com.zaltanix.iot.protocolappdata.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Bytes;
import com.zaltanix.iot.common.type.UnsignedInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAt;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;

public class AtGroupChatResponse implements AtPayload {
    private int fromId;
    private int groupId;
    private int toIdNumber;
    private int[] toIds;
    private long msgId;
    private long sendTime;
    private String content;

    @Override
    public void read(Kryo kryo, Input input) {
        SignTriByteInt unsignedInt = kryo.readObject(input, SignTriByteInt.class);
        this.fromId = unsignedInt.getValue();
        SignTriByteInt groupId = kryo.readObject(input, SignTriByteInt.class);
        this.groupId = groupId.getValue();
        this.msgId = input.readLong();
        UnsignedInt sendTime = kryo.readObject(input, UnsignedInt.class);
        this.sendTime = sendTime.getValue()*1000L;
        // The count is unsigned, so it ranges from 0 to 255. A count of 3 reads three ids into
        // toIds[0] through toIds[2], while 0 leaves the array empty and the loop reads nothing.
        this.toIdNumber = input.readByteUnsigned();
        this.toIds = new int[toIdNumber];
        for (int i = 0; i < this.toIdNumber; i++) {
            SignTriByteInt toId = kryo.readObject(input, SignTriByteInt.class);
             this.toIds[i] = toId.getValue();
        }
        // The body is decoded with the platform default charset.
        this.content = new String(kryo.readObject(input,Bytes.class).getValue());
    }

    public int getGroupId() {
        return groupId;
    }

    public int getToIdNumber() {
        return toIdNumber;
    }

    /**
     * Returns the internal array itself, so a caller's changes show up in this object.
     */
    public int[] getToIds() {
        return toIds;
    }

    public int getFromId() {
        return fromId;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    @Override
    public ReportTypeAt getReportType() {
        return ReportTypeAt.GROUP_COMMUNICATION;
    }

    @Override
    public void write(Kryo kryo, Output output) {

    }
}
