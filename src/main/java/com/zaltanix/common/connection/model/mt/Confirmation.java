package com.zaltanix.common.connection.model.mt;

/**
 * The message service's confirmation of a sent message (msgType 4), with the stored row.
 */
public class Confirmation {
    private String tag;
    /**
     * The send status, which BaseMsg's contentType carries for msgType 4.
     */
    private int status;
    /**
     * A Long, unlike BaseMsg's String msgId, so matching the two needs a conversion.
     */
    private Long msgId;
    private Object object;

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public Long getMsgId() { return msgId; }

    public void setMsgId(Long msgId) { this.msgId = msgId; }

    public Object getObject() { return object; }

    public void setObject(Object object) { this.object = object; }
}
