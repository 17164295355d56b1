/*
 * Maps the power source to one byte: 0x00 for POWER_SUPPLY and 0x01 for BATTERY, exposed through
 * value().
 */
package com.zaltanix.iot.protocol.vl250.local.enums;

import com.zaltanix.iot.protocol.EnumByte;

/**
 * 说明：供电状态
 */

public enum PowerStatus implements EnumByte {
    POWER_SUPPLY(0x00),
    BATTERY(0x01);

    private byte value;

    PowerStatus(byte value) {
        this.value = value;
    }

    PowerStatus(int value) {
        // Masks to the low eight bits before narrowing, so 0x01 stores byte 1.
        this((byte) (value & 0xFF));
    }

    @Override
    public byte value() {
        return value;
    }
}
