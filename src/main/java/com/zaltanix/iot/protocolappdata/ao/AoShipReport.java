/*
 * Wraps caller-chosen content under a caller-supplied url. write emits the base header, the url,
 * the message id, the user id and the content. The constructor fixes the body length at 14 plus
 * the content length and throws on null content by reading its length.
 */
package com.zaltanix.iot.protocolappdata.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.TriByteInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;

/**
 * AO报文
 */
public class AoShipReport extends AoBaseReport {
    /**
     * 报文地址
     */
    private TriByteInt url;
    /**
     * 报文ID
     */
    private long msgId;
    /**
     * 默认0,GroupID+UserID
     */
    private int userId;
    /**
     * 消息内容
     */
    private byte[] content;

    /**
     * AO报文
     *
     * @param url     地址
     * @param msgId   报文ID
     * @param userId  默认0,GroupID+UserID
     * @param content 消息内容
     */
    public AoShipReport(int url, long msgId, int userId, byte[] content) {
        // Example: 6 content bytes give 20, stored as 21.
        super(14 + content.length, ReportTypeAo.SHIP_REPORT);
        this.url = new TriByteInt(url);
        this.msgId = msgId;
        this.userId = userId;
        this.content = content;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        super.write(kryo, output);
        kryo.writeObject(output, this.url);
        output.writeLong(this.msgId);
        // The user id is kept as a plain int and wrapped only when written.
        kryo.writeObject(output, new SignTriByteInt(this.userId));
        if (this.content != null) {
            output.write(this.content);
        }
    }
}
