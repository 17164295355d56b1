/*
 * Holds a raw byte array with no length on the wire. Write emits each byte in order, and read
 * keeps pulling bytes until the input reports its end. A Bytes field therefore absorbs everything
 * after it and fits only at the end of a message.
 */
package com.zaltanix.iot.protocol.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.SizeOfValue;

/**
 * ANY BYTE ARRAY, read up to the end of the input.
 */
public class Bytes implements SizeOfValue, KryoSerializable {

    /**
     * Serves twice: as Output's maximum buffer size, where -1 means unbounded growth, and as the
     * end marker returned by Input.read().
     */
    private final static int MAX = -1;

    /**
     * Initial buffer capacity in bytes; the buffer grows as bytes arrive.
     */
    private final static int DEFAULT = 2;

    private byte[] value;

    public Bytes() {
        //Default constructor is needed for read-deserialization.
    }

    public Bytes(byte[] value) {
        this.value = value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    @Override
    public int size() {
        // Requires value to be set, by the array constructor, setValue or read.
        return this.value.length;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        for (byte b : this.value) {
            output.writeByte(b);
        }
    }

    @Override
    public void read(Kryo kryo, Input input) {
        Output o = new Output(DEFAULT, MAX);
        for (; ; ) {
            int i = input.read();
            // -1 marks the end of the input
            if (MAX == i) {
                break;
            }
            o.writeByte(i);
        }
        // toBytes returns only the bytes written, so an exhausted input gives an empty array.
        this.value = o.toBytes();
    }

    public byte[] value() {
        return this.value;
    }
}
