/*
 * Holds a raw byte array and serializes it through Kryo with no length prefix: write emits each
 * byte as it is, and read takes every remaining byte of the input, so it fits only as the last
 * item in a stream.
 */
package com.zaltanix.iot.common.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class Bytes
        implements
        KryoSerializable {

    private static final int MAX = -1;
    private static final int DEFAULT = 2;
    private byte[] value;

    public Bytes() {
    }

    public Bytes(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * A null value fails here, and an empty array writes nothing.
     */
    @Override
    public void write(
            Kryo kryo,
            Output output) {
        for (byte b : value) {
            output.writeByte(b);
        }
    }

    @Override
    public void read(
            Kryo kryo,
            Input input) {
        // The buffer starts at DEFAULT (2) bytes, and a MAX of -1 lets it grow without limit.
        Output end = new Output(DEFAULT, MAX);
        while (true) {
            // Returns 0-255 for each byte and -1 at the end of input, which ends the loop.
            int read = input.read();
            if (-1 == read) {
                break;
            }
            end.writeByte(read);
        }
        value = end.toBytes();
    }
}
