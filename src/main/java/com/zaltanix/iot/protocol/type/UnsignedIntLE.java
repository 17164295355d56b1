/*
 * Carries a 32-bit unsigned integer in four little-endian bytes, lowest byte first, kept in a long
 * so values above Integer.MAX_VALUE stay positive after read.
 */
package com.zaltanix.iot.protocol.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.SizeOfValue;

public class UnsignedIntLE implements SizeOfValue, KryoSerializable {

    private long value;

    public void setValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public UnsignedIntLE() {//Exclusive for read
    }

    public UnsignedIntLE(long v) {
        this.value = v;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // Low byte goes first: 0x01020304 is written as 04 03 02 01.
        output.writeByte((byte) this.value);
        output.writeByte((byte) (this.value >> 8));
        output.writeByte((byte) (this.value >> 16));
        output.writeByte((byte) (this.value >> 24));
    }

    @Override
    public void read(Kryo kryo, Input input) {
        long v = 0;
        v |= input.readByteUnsigned();
        v |= input.readByteUnsigned() << 8;
        v |= input.readByteUnsigned() << 16;
        // The cast to long comes before the shift, so a top byte of 0x80 gives 2147483648 rather
        // than a negative number.
        v |= (long)input.readByteUnsigned() << 24 & 0xFFFFFFFFL;    //keep as long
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
