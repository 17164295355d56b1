/*
 * Builds a control report that confirms a message id, with IEI 0x16, a payload length of 5 and the
 * id declared as two bytes.
 */
package com.zaltanix.common.connection.model.mo;

import com.zaltanix.common.connection.model.GenerateByte;

public class UnReadConfirmReport extends BaseMoControlReport {

    @GenerateByte(order = 5)
    private byte messageIEI = 0x16;
    @GenerateByte(order = 6, size = 2)
    private int payloadLength = 5;

    /**
     * The id is an int but is annotated with size 2.
     */
    @GenerateByte(order = 7, size = 2)
    private int messageId;

    public UnReadConfirmReport(int messageId) {
        this.messageId = messageId;
        // messageLength becomes 5 + 5 = 10; the id's value does not affect it.
        setMessageLength(getMessageLength() + payloadLength);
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
