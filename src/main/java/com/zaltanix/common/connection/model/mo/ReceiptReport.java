/*
 * Builds a control report carrying a message id, with the IEI set to 0x08 by the constructor and a
 * payload length of 4.
 */
package com.zaltanix.common.connection.model.mo;

import com.zaltanix.common.connection.model.GenerateByte;

public class ReceiptReport extends BaseMoControlReport {

    @GenerateByte(order = 5)
    private byte messageIEI;
    @GenerateByte(order = 6, size = 2)
    private int payloadLength = 4;

    /**
     * No size is given, so GenerateByte's default size applies to this int.
     */
    @GenerateByte(order = 7)
    private int messageId;

    public ReceiptReport(int messageId) {
        this.messageId = messageId;
        setMessageIEI((byte) 0x08);
        // Adds to the base value the superclass already set, giving 4 + 5 = 9 whatever messageId
        // is.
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
