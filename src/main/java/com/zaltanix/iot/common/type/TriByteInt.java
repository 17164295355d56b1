/*
 * Holds an int serialized through Kryo as three big-endian bytes, so only values from 0 to
 * 16777215 survive a round trip.
 */
package com.zaltanix.iot.common.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class TriByteInt
        implements
        KryoSerializable {

    private int value;

    public TriByteInt() {
    }

    public TriByteInt(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void write(
            Kryo kryo,
            Output output) {
        int i = value;
        // Masking drops the top byte: 0x123456 is written as 12 34 56, while -1 becomes 0xFFFFFF
        // and reads back as 16777215.
        i &= 0xFFFFFF;
        output.writeByte(i >> 16);
        output.writeByte(i >> 8);
        output.writeByte(i);
    }

    @Override
    public void read(
            Kryo kryo,
            Input input) {
        int i = 0;
        // Unsigned reads keep each byte in 0-255, so the OR never pulls in sign bits.
        i |= input.readByteUnsigned() << 16;
        i |= input.readByteUnsigned() << 8;
        i |= input.readByteUnsigned();
        value = i;
    }
}
