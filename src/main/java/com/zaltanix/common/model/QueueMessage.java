package com.zaltanix.common.model;

import com.zaltanix.iot.protocolappdata.ao.AoBaseReport;

import java.util.List;

/**
 * One entry of the outgoing queue: str (JSON) goes over the WebSocket, aoBaseReport over the
 * terminal links, bytes as a binary WebSocket frame. respType and respStr come back in the
 * QueueMessageResp of the result.
 */
public class QueueMessage {
    private int priorityType;
    private long time;
    /**
     * respType and respStr pass unchanged into QueueMessageResp.type and QueueMessageResp.v.
     */
    private int respType;
    private String respStr;
    private AoBaseReport aoBaseReport;
    private String str;
    private List<String> stringList;
    private String url;
    private byte[] bytes;

    /**
     * The constructor sets only the ordering and result fields. The payload (str, aoBaseReport or
     * bytes) is set afterwards through its setter.
     */
    public QueueMessage(int priorityType, long time, int respType, String respStr) {
        this.priorityType = priorityType;
        this.time = time;
        this.respType = respType;
        this.respStr = respStr;
    }

    public int getPriorityType() { return priorityType; }

    public void setPriorityType(int priorityType) { this.priorityType = priorityType; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public int getRespType() { return respType; }

    public String getRespStr() { return respStr; }

    public AoBaseReport getAoBaseReport() { return aoBaseReport; }

    public void setAoBaseReport(AoBaseReport aoBaseReport) { this.aoBaseReport = aoBaseReport; }

    public String getStr() { return str; }

    public void setStr(String str) { this.str = str; }

    public List<String> getStringList() { return stringList; }

    public void setStringList(List<String> stringList) { this.stringList = stringList; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public byte[] getBytes() { return bytes; }

    public void setBytes(byte[] bytes) { this.bytes = bytes; }
}
