/*
 * Text field with a fixed byte width. The length counts UTF-8 bytes, not characters: "é" takes
 * two. Write encodes the value and refuses any result whose byte count differs from length. Read
 * takes exactly length bytes and decodes them, so length must be set before either call. Size
 * reports length whatever the value is.
 */
package com.zaltanix.iot.protocol.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.SizeOfValue;
import com.zaltanix.iot.protocol.codec.Utf8StringCodec;

/**
 * Sometimes we know exactly how many bytes of a particular string, but it is not
 * null-ended. And at this time, this type is for you.
 */
public class FixLengthUtf8String implements SizeOfValue, KryoSerializable {

    private static final Utf8StringCodec STRING_CODEC = new Utf8StringCodec();

    /**
     * Stays 0 with the no-arg or String-only constructor. Write then accepts only an empty string,
     * and read consumes nothing.
     */
    private int length;

    private String value;

    public FixLengthUtf8String() { }

    public FixLengthUtf8String(int length) {
        this.length = length;
    }

    public FixLengthUtf8String(String value) {
        this.value = value;
    }

    public FixLengthUtf8String(String value, int length) {
        this.value = value;
        this.length = length;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        byte[] bytes = STRING_CODEC.decode(value);
        // For example, length 15 with "12345" gives 5 bytes and throws IllegalArgumentException
        // before anything reaches the output.
        if (this.length != bytes.length) {
            String msg = "Length does not match, expect: " + this.length + ", but got: " + bytes.length;
            throw new IllegalArgumentException(msg);
        }
        output.writeBytes(bytes);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        byte[] bytes = input.readBytes(this.length);
        this.value = STRING_CODEC.encode(bytes);
    }

    @Override
    public int size() {
        return length;
    }
}
