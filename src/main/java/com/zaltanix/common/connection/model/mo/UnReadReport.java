/*
 * Builds a control report at orders 4 to 7 with IEI 0x10, a payload length of 6, a no byte that
 * starts at 0x00 and a two-byte equipNo.
 */
package com.zaltanix.common.connection.model.mo;

import com.zaltanix.common.connection.model.GenerateByte;

public class UnReadReport extends BaseMoControlReport {

    @GenerateByte(order = 4)
    private byte messageIEI = 0x10;
    @GenerateByte(order = 5, size = 2)
    private int payloadLength = 6;

    @GenerateByte(order = 6)
    private byte no = 0x00;
    @GenerateByte(order = 7, size = 2)
    private int equipNo;

    public UnReadReport(int equipNo) {
        // Its order relative to the next line does not matter, since the result uses only
        // payloadLength: 5 + 6 = 11.
        setMessageLength(getMessageLength() + payloadLength);
        this.equipNo = equipNo;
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

    public byte getNo() {
        return no;
    }

    public void setNo(byte no) {
        this.no = no;
    }

    public int getEquipNo() {
        return equipNo;
    }

    public void setEquipNo(int equipNo) {
        this.equipNo = equipNo;
    }
}
