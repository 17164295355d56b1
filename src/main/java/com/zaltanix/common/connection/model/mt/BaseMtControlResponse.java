package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.BaseIridiumReport;
import com.zaltanix.common.connection.model.ParseByte;

/**
 * MT control frame (head IEI 0x06): message IEI at byte 5, payload length at 6-7, payload from 8.
 */
public class BaseMtControlResponse extends BaseIridiumReport {
    /**
     * The IEI at byte 5 tells which answer the payload is, e.g. 0x33 for DownloadModeResponse.
     */
    @ParseByte(start = 5)
    private byte messageType;

    /**
     * Bytes 6 and 7 are read as one int. The subclasses read their own fields from byte 8 on.
     */
    @ParseByte(start = 6, length = 2)
    private int payloadLength;

    public byte getMessageType() { return messageType; }

    public void setMessageType(byte messageType) { this.messageType = messageType; }

    public int getPayloadLength() { return payloadLength; }

    public void setPayloadLength(int payloadLength) { this.payloadLength = payloadLength; }
}
