/*
 * Enum of two control-type codes, each held as one byte.
 */
package com.zaltanix.iot.protocol;

public enum ControlType
        implements EnumByte {

    MO(0x86),
    MT(0x06);

    private byte value;

    /**
     * The mask and cast store 0x86 as the signed byte -122.
     */
    ControlType(int value) {
        this((byte) (value & 0xFF));
    }

    ControlType(byte value) {
        this.value = value;
    }

    @Override
    public byte value() {
        return value;
    }
}
