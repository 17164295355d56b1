package com.zaltanix.common.model;

/**
 * Posted with the number of unread messages of all contacts.
 */
public class UnReadCountModel {
    /**
     * A long total, while each contact's unread count is a String.
     */
    private final long count;

    public UnReadCountModel(long count) {
        this.count = count;
    }

    public long getCount() { return count; }
}
