/*
 * Builds a control report with a caller-chosen IEI byte, a payload length of 4 and a one-byte
 * payload that starts at 0x01.
 */
package com.zaltanix.common.connection.model.mo;

import com.zaltanix.common.connection.model.GenerateByte;

public class QueryReport extends BaseMoControlReport {

    @GenerateByte(order = 5)
    private byte messageIEI;
    @GenerateByte(order = 6, size = 2)
    private int payloadLength = 4;

    @GenerateByte(order = 7)
    private byte payload = 0x01;

    public QueryReport(byte messageIEI) {
        this.messageIEI = messageIEI;
        // payloadLength is already 4 here because field initializers run before the constructor
        // body, so messageLength becomes 5 + 4 = 9.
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
