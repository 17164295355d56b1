/*
 * Defines a status carried on the wire as one byte: 0x00 for an unknown error, 0x01 for normal.
 */
package com.zaltanix.iot.protocol.vl250.remote.enums;

import com.zaltanix.iot.protocol.EnumByte;

public enum CheckStatus implements EnumByte {
    /**
     * 未知错误
     */
    UNKNOWN_ERROR(0x00),
    /**
     * 正常
     */
    NORMAL(0x01);

    private byte value;

    /**
     * Keeps only the low eight bits of the int, so 0x1FF would be stored as (byte) 0xFF.
     */
    CheckStatus(int value) {
        this((byte) (value & 0xff));
    }

    CheckStatus(byte value) {
        this.value = value;
    }


    @Override
    public byte value() {
        return this.value;
    }
}
