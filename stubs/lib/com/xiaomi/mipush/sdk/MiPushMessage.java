package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** Stand-in for MiPush's message: the members the app reads. */
public class MiPushMessage implements Serializable {
    /**
     * This stub has only five fields; MiPush's message also has a title, description, extras and
     * message id.
     */
    private String content;
    private String topic;
    private String alias;
    private String userAccount;
    private int notifyId;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getTopic() { return topic; }

    public void setTopic(String topic) { this.topic = topic; }

    public String getAlias() { return alias; }

    public void setAlias(String alias) { this.alias = alias; }

    public String getUserAccount() { return userAccount; }

    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }

    public int getNotifyId() { return notifyId; }

    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }
}
