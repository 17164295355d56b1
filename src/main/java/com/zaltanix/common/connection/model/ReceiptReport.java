/*
 * Builds a receipt report that refers to a message by its integer id, with a fixed message IEI and
 * a payload length added to the header's message length.
 */
package com.zaltanix.common.connection.model;

import com.zaltanix.common.connection.GenerateByte;

public class ReceiptReport extends BaseMoControlReport {

    @GenerateByte(order = 5)
    private byte messageIEI;

    @GenerateByte(order = 6, size = 2)
    private int payloadLength = 4;

    @GenerateByte(order = 7)
    private int messageId;

    public ReceiptReport(int messageId) {
        this.messageId = messageId;

        // The IEI is fixed here rather than passed in, unlike in QueryReport.
        setMessageIEI((byte) 0x08);
        // Runs after the field initializers, so 4 is added to whatever length the base
        // constructors set.
        setMessageLength(payloadLength + getMessageLength());
    }

    public byte getMessageIEI() {
        return messageIEI;
    }

    public void setMessageIEI(byte messageIEI) {
        this.messageIEI = messageIEI;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
