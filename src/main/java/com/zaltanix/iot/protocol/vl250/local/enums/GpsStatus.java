/*
 * Maps the GPS fix flag to one byte: 0x01 for LOCATED and 0x00 for UN_LOCATED, read back through
 * value().
 */
package com.zaltanix.iot.protocol.vl250.local.enums;

import com.zaltanix.iot.protocol.EnumByte;

/**
 * 说明：GPS 状态
 */

public enum GpsStatus implements EnumByte {
    LOCATED(0x01),
    UN_LOCATED(0x00);

    private byte value;

    GpsStatus(byte value) {
        this.value = value;
    }

    GpsStatus(int value) {
        // Keeps only the low eight bits, so 0x01 stores byte 1.
        this((byte) (value & 0xFF));
    }

    @Override
    public byte value() {
        return value;
    }
}
