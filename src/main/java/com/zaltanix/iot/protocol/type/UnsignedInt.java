/*
 * Carries a 32-bit unsigned integer in four big-endian bytes, kept in a long so values above
 * Integer.MAX_VALUE stay positive after read.
 */
package com.zaltanix.iot.protocol.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.SizeOfValue;

public class UnsignedInt implements SizeOfValue, KryoSerializable {

    private long value;

    public void setValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public UnsignedInt() {//Exclusive for read
    }

    public UnsignedInt(long v) {
        this.value = v;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // Only the low 32 bits are written: 4294967295 becomes FF FF FF FF, while higher bits of
        // the long are dropped.
        output.writeByte((byte) (this.value >> 24));
        output.writeByte((byte) (this.value >> 16));
        output.writeByte((byte) (this.value >> 8));
        output.writeByte((byte) this.value);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        long v = 0;
        // The shift is done in int, so a top byte of 0x80 or more gives a negative int. The
        // 0xFFFFFFFFL mask widens it to long and clears the sign bits: 0xFF yields 4278190080.
        v |= input.readByteUnsigned() << 24 & 0xFFFFFFFFL;  //keep as long
        v |= input.readByteUnsigned() << 16;
        v |= input.readByteUnsigned() << 8;
        v |= input.readByteUnsigned();
        this.value = v;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    @Override
    public int size() {
        return 4;
    }
}
