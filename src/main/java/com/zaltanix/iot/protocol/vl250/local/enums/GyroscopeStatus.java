/*
 * Maps the gyroscope state to one byte: 0x00 for REGISTER and 0x01 for SUCCESS, exposed through
 * value().
 */
package com.zaltanix.iot.protocol.vl250.local.enums;

import com.zaltanix.iot.protocol.EnumByte;

/**
 * 说明：陀螺仪状态
 */

public enum GyroscopeStatus implements EnumByte {
    REGISTER(0x00),
    SUCCESS(0x01);

    private byte value;

    GyroscopeStatus(byte value) {
        this.value = value;
    }

    GyroscopeStatus(int value) {
        // Masks to the low eight bits before narrowing, so 0x01 stores byte 1.
        this((byte) (value & 0xFF));
    }

    @Override
    public byte value() {
        return value;
    }
}
