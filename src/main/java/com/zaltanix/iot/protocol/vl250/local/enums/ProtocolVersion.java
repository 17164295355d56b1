/*
 * Holds the local protocol version as one byte. V1, with code 0x01, is the only constant, exposed
 * through value().
 */
package com.zaltanix.iot.protocol.vl250.local.enums;

import com.zaltanix.iot.protocol.EnumByte;

/**
 * 说明：协议版本
 */

public enum ProtocolVersion implements EnumByte {
    V1(0x01);

    private byte value;

    ProtocolVersion(byte value) {
        this.value = value;
    }

    ProtocolVersion(int value) {
        // Masks to the low eight bits before narrowing, so 0x01 stores byte 1.
        this((byte) (value & 0xFF));
    }

    @Override
    public byte value() {
        return value;
    }
}
