/*
 * Builds a control report whose generated fields follow the base header at orders 4 to 8: an IEI
 * byte, a payload length, a mode byte and two version numbers.
 */
package com.zaltanix.common.connection.model.mo;

import com.zaltanix.common.connection.model.GenerateByte;

public class DownLoadMode extends BaseMoControlReport {

    public static final byte INNER_MODE = 0;
    /**
     * Values for mode; the no-argument constructor leaves mode at 0, which equals INNER_MODE.
     */
    public static final byte OUTER_MODE = 1;

    @GenerateByte(order = 4)
    private byte messageIEI = 0x32;
    @GenerateByte(order = 5, size = 2)
    private int payloadLength = 4;

    @GenerateByte(order = 6)
    private byte mode;
    /**
     * version1 omits size, so GenerateByte's default size applies, while version2 is fixed at 2.
     */
    @GenerateByte(order = 7)
    private int version1;
    @GenerateByte(order = 8, size = 2)
    private int version2;

    public DownLoadMode() {
        // Gives messageLength 5 + 6 = 11, while the mode constructor gives 5 + 4 = 9;
        // payloadLength stays 4 in both.
        setMessageLength(getMessageLength() + 6);
    }

    public DownLoadMode(byte mode) {
        this.mode = mode;
        setMessageLength(getMessageLength() + 4);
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

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public int getVersion1() {
        return version1;
    }

    public void setVersion1(int version1) {
        this.version1 = version1;
    }

    public int getVersion2() {
        return version2;
    }

    public void setVersion2(int version2) {
        this.version2 = version2;
    }

}
