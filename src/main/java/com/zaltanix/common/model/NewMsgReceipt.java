package com.zaltanix.common.model;

import java.util.List;

/**
 * Posted when the other side has read own messages: their msgIds.
 */
public class NewMsgReceipt {
    /**
     * Long ids, matching Confirmation.msgId; BaseMsg keeps ids as strings.
     */
    private final List<Long> receipts;

    public NewMsgReceipt(List<Long> receipts) {
        this.receipts = receipts;
    }

    public List<Long> getReceipts() { return receipts; }
}
