/*
 * Holds a long serialized through Kryo as four big-endian bytes, so values from 0 to 4294967295
 * round-trip and any higher bits are dropped on write.
 */
package com.zaltanix.iot.common.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class UnsignedInt
        implements
        KryoSerializable {

    private long value;

    public UnsignedInt() {
    }

    public UnsignedInt(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public void write(
            Kryo kryo,
            Output output) {
        output.writeByte((byte) (value >> 24));
        output.writeByte((byte) (value >> 16));
        output.writeByte((byte) (value >> 8));
        output.writeByte((byte) (value));
    }

    @Override
    public void read(
            Kryo kryo,
            Input input) {
        long l = 0;
        // The shift runs in int, so a top byte of 0x80 or more gives a negative int; the & with
        // 0xFFFFFFFFL widens it to long and clears the sign, so FF FF FF FF reads back as
        // 4294967295.
        l |= input.readByteUnsigned() << 24 & 0xFFFFFFFFL;
        l |= input.readByteUnsigned() << 16;
        l |= input.readByteUnsigned() << 8;
        l |= input.readByteUnsigned();
        value = l;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
