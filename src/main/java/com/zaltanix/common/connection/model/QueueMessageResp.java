package com.zaltanix.common.connection.model;

/**
 * Result of one queued message: type is the message's respType (0/3 sent, 11 read receipts),
 * v its respStr (the msgId, or the ids of a receipt batch joined by "|").
 */
public class QueueMessageResp {
    private final boolean success;
    private final int type;
    /**
     * To split v, use a literal "|" (or "\\|" as a regex). String.split("|") splits between every
     * character.
     */
    private final String v;

    public QueueMessageResp(boolean success, int type, String v) {
        this.success = success;
        this.type = type;
        this.v = v;
    }

    public boolean isSuccess() { return success; }

    public int getType() { return type; }

    public String getV() { return v; }
}
