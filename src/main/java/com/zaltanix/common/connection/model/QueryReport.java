/*
 * Builds a query report carrying a caller-chosen message IEI and a one-byte payload on top of the
 * shared header. Each field's GenerateByte annotation gives its order position and byte size.
 */
package com.zaltanix.common.connection.model;

import com.zaltanix.common.connection.GenerateByte;

public class QueryReport extends BaseMoControlReport {

    @GenerateByte(order = 6, size = 2)
    private int payloadLength = 4;

    @GenerateByte(order = 7)
    private byte payload = 1;

    @GenerateByte(order = 5)
    private byte messageIEI;

    public QueryReport(byte messageIEI) {
        this.messageIEI = messageIEI;

        // Adds the initial payload length of 4 to the header's message length; a later
        // setPayloadLength call leaves the message length as set here.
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

    public byte getPayload() {
        return payload;
    }

    public void setPayload(byte payload) {
        this.payload = payload;
    }
}
