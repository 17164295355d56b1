/*
 * Maps an on/off switch to one byte: 0x01 for OPEN and 0x00 for CLOSED. The setting replies decode
 * their SOS switches into it.
 */
package com.zaltanix.iot.protocol.vl250.local.enums;

import com.zaltanix.iot.protocol.EnumByte;

/**
 * 说明：开关状态
 */

public enum SwitchStatus implements EnumByte {
    OPEN(0x01),
    CLOSED(0x00);

    private byte value;

    SwitchStatus(byte value) {
        this.value = value;
    }

    SwitchStatus(int value) {
        // Masks to the low eight bits before narrowing, so 0x00 stores byte 0.
        this((byte) (value & 0xFF));
    }

    @Override
    public byte value() {
        return value;
    }
}
