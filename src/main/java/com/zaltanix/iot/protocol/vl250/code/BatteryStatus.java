/*
 * Battery state codes 0 to 3 as a one-byte enum; the int constructor keeps the low 8 bits and
 * delegates to the byte constructor.
 */
package com.zaltanix.iot.protocol.vl250.code;

import com.zaltanix.iot.protocol.EnumByte;

public enum BatteryStatus implements EnumByte {

    UNKNOWN_ERROR(0),
    NORMAL(1),
    UNABLE_CHARGE(2),
    VOLTAGE_ABNORMAL(3);

    private byte value;

    BatteryStatus(int code) {
        this((byte) (code & 0xFF));
    }

    BatteryStatus(byte value) {
        this.value = value;
    }

    @Override
    public byte value() {
        return value;
    }
}
