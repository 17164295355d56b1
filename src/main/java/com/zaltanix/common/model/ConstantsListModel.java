/*
 * Holds one contact. The id, name, picture, last message and its time are set once in the
 * constructor and have no setters; only unReadCount can change afterwards.
 */
package com.zaltanix.common.model;

/**
 * A contact as the chat tabs and the contact list show it.
 */
public class ConstantsListModel {
    private String userId;
    private String name;
    private String headImage;
    private String lastMessage;
    private long time;
    /**
     * Kept as a String, so it has to be parsed before any arithmetic. For example, "3" becomes 3
     * before adding one.
     */
    private String unReadCount;

    public ConstantsListModel(String userId, String name, String headImage, String lastMessage, long time, String unReadCount) {
        this.userId = userId;
        this.name = name;
        this.headImage = headImage;
        this.lastMessage = lastMessage;
        this.time = time;
        this.unReadCount = unReadCount;
    }

    public String getUserId() { return userId; }

    public String getName() { return name; }

    public String getHeadImage() { return headImage; }

    public String getLastMessage() { return lastMessage; }

    public long getTime() { return time; }

    public String getUnReadCount() { return unReadCount; }

    public void setUnReadCount(String unReadCount) { this.unReadCount = unReadCount; }
}
