/*
 * Enum of two data-type codes, each held as one byte.
 */
package com.zaltanix.iot.protocol;

public enum DataType
        implements EnumByte {

    MO(0x85),
    MT(0x05);

    private byte value;

    /**
     * The mask and cast store 0x85 as the signed byte -123.
     */
    DataType(int value) {
        this((byte) (value & 0xFF));
    }

    DataType(byte value) {
        this.value = value;
    }

    @Override
    public byte value() {
        return value;
    }
}
