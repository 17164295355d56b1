/*
 * Byte-coded download modes for an update, each exposing its one-byte wire value through value().
 */
package com.zaltanix.iot.protocol.vl250.update.enums;

import com.zaltanix.iot.protocol.EnumByte;

public enum UpdateDownloadMode implements EnumByte {
    INNER(1),
    OUTER(2);

    private byte value;

    /**
     * Only the low eight bits are kept, so INNER stores byte 1 and OUTER byte 2.
     */
    UpdateDownloadMode(int code) {
        this.value = (byte) (code & 0xff);
    }

    UpdateDownloadMode(byte value) {
        this.value = value;
    }

    @Override
    public byte value() {
        return this.value;
    }

}
