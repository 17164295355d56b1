/*
 * Holds an unread-message reply: a 2-byte message number at bytes 8–9 converted by
 * ByteUtil.getInt, and a payload from byte 10 to the end of the buffer. A 10-byte buffer gives an
 * empty range, so payload stays null.
 */
package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.ParseByte;

//存在未读报文响应
public class UnreadReportResponse extends BaseMtControlResponse {
    //报文序号
    @ParseByte(start = 8,length = 2)
    private int messageNo;
    //    有效载荷
    @ParseByte(start = 10, length = 0)
    private byte[] payload;

    public int getMessageNo() {
        return messageNo;
    }

    public void setMessageNo(int messageNo) {
        this.messageNo = messageNo;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
