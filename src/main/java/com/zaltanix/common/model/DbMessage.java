/*
 * Message record used both as a Gson model and as a row of ts_msg, keyed by msgId, which is not
 * generated and must be supplied. Fields with @SerializedName come from the server payload under
 * snake_case keys. voiceUrl, sendStatus and flag carry only @Column, so they are columns with no
 * JSON name mapping and are set through setters. isShow has no annotation at all and lives only in
 * memory.
 */
package com.zaltanix.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ts_msg")
public class DbMessage {

    private boolean isShow;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }
    /**
     * Same effect as setRead; both assign isRead.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
    public void setFlag(String flag) {
        this.flag = flag;
    }
    public String getFlag() {
        return flag;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getFromId() {
        return fromId;
    }
    public String getToId() {
        return toId;
    }
    public Long getMsgId() {
        return msgId;
    }
    public int getContentType() {
        return contentType;
    }
    public Long getSendTime() {
        return sendTime;
    }
    /**
     * Returns the int from JSON "is_read", not a boolean, despite the is- prefix.
     */
    public int isRead() {
        return isRead;
    }
    public String getUt() {
        return ut;
    }
    public Long getUpdateTime() {
        return updateTime;
    }
    public void setFromId(String fromId) {
        this.fromId = fromId;
    }
    public void setToId(String toId) {
        this.toId = toId;
    }
    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }
    public void setRead(int read) {
        isRead = read;
    }
    public void setUt(String ut) {
        this.ut = ut;
    }
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    @Column(name = "content")
    @SerializedName("content")
    @Expose
    private String content;
    @Column(name = "voice_url")
    private String voiceUrl;

    public boolean getIsShow() {
        return isShow;
    }

    /**
     * Takes a boxed Boolean; passing null throws NullPointerException on unboxing.
     */
    public void setIsShow(Boolean show) {
        isShow = show;
    }
    @Column(name = "from_id")
    @SerializedName("from_id")
    @Expose
    private String fromId;

    @Column(name = "to_id")
    @SerializedName("to_id")
    @Expose
    private String toId;

    /**
     * Primary key from JSON "msg_id"; with autoGen false it must be set before saving.
     */
    @Column(name = "msg_id", isId = true, autoGen = false)
    @SerializedName("msg_id")
    @Expose
    private Long msgId;

    /**
     * Column content_type is filled from the JSON key "msg_type", not "content_type".
     */
    @Column(name = "content_type")
    @SerializedName("msg_type")
    @Expose
    private int contentType;

    /**
     * Boxed Long, so it is null when the payload lacks the key, while the int fields default to 0.
     */
    @Column(name = "send_time")
    @SerializedName("send_time")
    @Expose
    private Long sendTime;

    @Column(name = "is_read")
    @SerializedName("is_read")
    @Expose
    private int isRead;

    @Column(name = "ut")
    @SerializedName("ut")
    @Expose
    private String ut;

    @Column(name = "update_time")
    @SerializedName("update_time")
    @Expose
    private Long updateTime;
    /**
     * sendStatus and flag are columns only; JSON parsing maps no key to them.
     */
    @Column(name = "send_status")
    private int sendStatus;
    @Column(name = "flag")
    private String flag;



    /**
     * Includes isShow even though it is not a stored column.
     */
    @Override
    public String toString() {
        return "DbMessage{" +
                "msgId=" + msgId +
                ", content='" + content + '\'' +
                ", fromId='" + fromId + '\'' +
                ", toId='" + toId + '\'' +
                ", contentType=" + contentType +
                ", sendTime=" + sendTime +
                ", isRead=" + isRead +
                ", ut='" + ut + '\'' +
                ", updateTime=" + updateTime +
                ", sendStatus=" + sendStatus +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", flag='" + flag + '\'' +
                ", isShow=" + isShow +
                '}';
    }
}
