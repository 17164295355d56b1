/*
 * Carries an int as a 24-bit unsigned value in three big-endian bytes. Write keeps only the low 24
 * bits, and read rebuilds a value in the range 0 to 16777215.
 */
package com.zaltanix.iot.protocol.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.SizeOfValue;

public class TriByteInt implements SizeOfValue, KryoSerializable {

    private int value;

    @Override
    public String toString() {
        return "TriByteInt(value=" + this.getValue() + ")";
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public TriByteInt() {//Exclusive for read
    }

    public TriByteInt(int v) {
        this.value = v;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // Drops the top byte: 0x12345678 is written as 34 56 78, and -1 is written as FF FF FF,
        // which reads back as 16777215.
        int i = this.value & 0x00FFFFFF;
        output.writeByte(i >> 16);
        output.writeByte(i >> 8);
        output.writeByte(i);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        int v = 0;
        // readByteUnsigned gives 0 to 255, so the shifted bytes never sign-extend and the result
        // stays non-negative.
        v |= input.readByteUnsigned() << 16;
        v |= input.readByteUnsigned() << 8;
        v |= input.readByteUnsigned();
        this.value = v;
    }

    public int value() {
        return this.value;
    }

    @Override
    public int size() {
        return 3;
    }
}
