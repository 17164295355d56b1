/*
 * Adds to BaseSelfReport the two header fields every data report carries: a 4-byte message id at
 * byte offset 2 and a 2-byte length at offset 6, generated at orders 2 and 3. The length starts at
 * 8 so subclasses can add their payload size.
 */
package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.GenerateByte;
import com.zaltanix.common.connection.model.ParseByte;

public class BaseSelfDataReport extends BaseSelfReport {
    //    消息序号
    @GenerateByte(order = 2, size = 4)
    @ParseByte(start = 2, length = 4)
    private long messageId;
    //    报文长度
    @GenerateByte(order = 3, size = 2)
    @ParseByte(start = 6, length = 2)
    private int length = 8;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getLength() {
        return length;
    }

    /**
     * Subclass constructors add their content's byte count to the initial 8, so the stored length
     * covers the header plus the payload.
     */
    public void setLength(int length) {
        this.length = length;
    }
}
