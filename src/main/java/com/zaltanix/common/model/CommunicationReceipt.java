package com.zaltanix.common.model;

/**
 * One read receipt in a WebSocket message's content.
 */
public class CommunicationReceipt {
    /**
     * msgId is a String, in the same form as BaseMsg.msgId.
     */
    private String msgId;

    public CommunicationReceipt(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() { return msgId; }

    public void setMsgId(String msgId) { this.msgId = msgId; }
}
