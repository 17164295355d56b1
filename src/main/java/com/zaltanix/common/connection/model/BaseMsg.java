/*
 * Holds one WebSocket frame's fields in plain getters and setters, with no logic of its own. A
 * frame is read or written through these accessors, and msgType and contentType together decide
 * how the other fields are read.
 */
package com.zaltanix.common.connection.model;

/**
 * JSON envelope of every WebSocket frame: msgType 1 heartbeat, 2 message, 3 alert, 4 send
 * confirmation, 88 forced logout; contentType 0 text, 3 voice, 11 read receipt, 100 weather,
 * 101 alert (for msgType 4 the send status).
 */
public class BaseMsg {
    private String msgId;
    private String fromId;
    private String toId;
    private int msgType;
    private int contentType;
    private String tag;
    /**
     * The payload, kept as a string. What it holds depends on contentType: a Communication for
     * chat and alert messages, or a DbMsgWeather for contentType 100.
     */
    private String content;
    private String time;

    public String getMsgId() { return msgId; }

    public void setMsgId(String msgId) { this.msgId = msgId; }

    public String getFromId() { return fromId; }

    public void setFromId(String fromId) { this.fromId = fromId; }

    public String getToId() { return toId; }

    public void setToId(String toId) { this.toId = toId; }

    public int getMsgType() { return msgType; }

    public void setMsgType(int msgType) { this.msgType = msgType; }

    public int getContentType() { return contentType; }

    public void setContentType(int contentType) { this.contentType = contentType; }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }
}
