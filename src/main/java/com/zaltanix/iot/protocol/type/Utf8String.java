/*
 * UTF-8 text with no length prefix or terminator. The String constructor encodes once into a Bytes
 * object that write sends as is. Read pulls every remaining input byte through Bytes and decodes
 * them. A Utf8String field therefore takes the rest of the input and fits only at the end of a
 * message.
 */
package com.zaltanix.iot.protocol.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.google.common.base.Strings;
import com.zaltanix.iot.protocol.SizeOfValue;
import com.zaltanix.iot.protocol.codec.Utf8StringCodec;

public class Utf8String implements SizeOfValue, KryoSerializable {

    private final static Utf8StringCodec STRING_CODEC = new Utf8StringCodec();

    private String value;

    /**
     * Set only by the String constructor and by read. setValue changes value alone, and write and
     * size keep using these bytes.
     */
    private Bytes bytes;    //Cached for write

    public Utf8String() { }

    public Utf8String(String value) {
        // Null becomes "", so encoding gives an empty array and size 0.
        this.value = Strings.nullToEmpty(value);
        this.bytes = new Bytes(STRING_CODEC.decode(this.value));
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        kryo.writeObject(output, this.bytes);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        this.bytes = kryo.readObject(input, Bytes.class);
        byte[] bytes = this.bytes.getValue();
        this.value = STRING_CODEC.encode(bytes);
    }

    public String value() {
        return this.value;
    }

    @Override
    public int size() {
        // Returns 0 when neither the String constructor nor read has run.
        return null == this.bytes ? 0 : this.bytes.size();
    }

    @Override
    public String toString() {
        return value;
    }
}
