/*
 * Header shared by the old self-protocol payloads. Its two one-byte fields are written, in order,
 * as bytes 0 and 1, and are read back from the same offsets.
 */
package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.GenerateByte;
import com.zaltanix.common.connection.model.ParseByte;
import com.zaltanix.common.constant.SelfMessageConstant;

/**
 * Old self-protocol payload header: message type at byte 0, version at byte 1.
 */
public class BaseSelfReport {
    @GenerateByte(order = 0)
    @ParseByte(start = 0)
    private byte messageType;

    /**
     * Starts as SelfMessageConstant.VERSION, so a report built for sending carries that version
     * without calling setVersion.
     */
    @GenerateByte(order = 1)
    @ParseByte(start = 1)
    private byte version = SelfMessageConstant.VERSION;

    public byte getMessageType() { return messageType; }

    public void setMessageType(byte messageType) { this.messageType = messageType; }

    public byte getVersion() { return version; }

    public void setVersion(byte version) { this.version = version; }
}
