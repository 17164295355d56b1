/*
 * Holds one byte from offset 8 of the reply that reports no unread messages. ParseByteUtil copies
 * bytes[8] directly because the field type is byte.
 */
package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.ParseByte;

//无未读报文响应
public class NoneUnreadReportResponse extends BaseMtControlResponse {
    //    当前SER终端
    @ParseByte(start = 8)
    private byte payload;

    public byte getPayload() {
        return payload;
    }

    public void setPayload(byte payload) {
        this.payload = payload;
    }
}
