/*
 * Holds one fragment of a split message. read takes a fragment count, an index, an 8-byte message
 * id and the fragment bytes, in that order. The setters let the fields be filled without read, and
 * write emits nothing.
 */
package com.zaltanix.iot.protocolappdata.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Bytes;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAt;

public class AtSplitResponse implements AtPayload {
    private long msgId;
    private int msgCount;
    private int msgIndex;

    private byte[] data;


    @Override
    public ReportTypeAt getReportType() {
        return ReportTypeAt.SPLIT_MESSAGE;
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // Both shorts are signed, so wire values above 32767 come out negative.
        this.msgCount = input.readShort();
        this.msgIndex = input.readShort();
        this.msgId = input.readLong();
        // The fragment is kept as raw bytes and is not turned into a String the way the chat
        // payloads' content is.
        this.data = kryo.readObject(input, Bytes.class).getValue();
    }



    @Override
    public void write(Kryo kryo, Output output) {

    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setMsgIndex(int msgIndex) {
        this.msgIndex = msgIndex;
    }

    public void setData(byte[] data) {
        this.data = data;
    }


    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public int getMsgIndex() {
        return msgIndex;
    }

    public byte[] getData() {
        return data;
    }
}
