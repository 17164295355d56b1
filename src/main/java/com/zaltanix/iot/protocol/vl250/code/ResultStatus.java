/*
 * One-byte result flag where SUCCESS is 1 and FAILED is 0; int codes are masked to their low 8
 * bits.
 */
package com.zaltanix.iot.protocol.vl250.code;

import com.zaltanix.iot.protocol.EnumByte;

public enum ResultStatus implements EnumByte {

    SUCCESS(1),
    FAILED(0);

    private byte value;

    ResultStatus(byte value) {
        this.value = value;
    }

    ResultStatus(int code) {
        this((byte) (code & 0xFF));
    }

    @Override
    public byte value() {
        return value;
    }
}
