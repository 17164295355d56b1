/*
 * Holds a string and serializes it through Kryo as its UTF-8 bytes wrapped in a Bytes object,
 * rebuilding it from the same wrapper on read; the shared codec does the text conversion.
 */
package com.zaltanix.iot.common.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.codec.Utf8StringCodec;

public class Utf8String
        implements
        KryoSerializable {

    private static final Utf8StringCodec STRING_CODEC = new Utf8StringCodec();
    private String value;

    public Utf8String() {
    }

    public Utf8String(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void write(
            Kryo kryo,
            Output output) {
        // The codec's decode turns text into bytes, and a null value fails here. When Kryo uses
        // the own write and read of Bytes, there is no length and reading runs to the end of
        // input, so this string must come last in its stream.
        byte[] decode = STRING_CODEC.decode(value);
        kryo.writeObject(output, new Bytes(decode));
    }

    @Override
    public void read(
            Kryo kryo,
            Input input) {
        Bytes bytes = kryo.readObject(input, Bytes.class);
        byte[] value = bytes.getValue();
        this.value = STRING_CODEC.encode(value);
    }
}
