/*
 * Writes an EnumText constant's text as raw UTF-8 through Utf8String, with no length prefix and no
 * padding to textLength. Reading takes either exactly textLength bytes or, without a length, every
 * byte left in the input through Bytes. It then decodes them and returns the constant whose text
 * is equal.
 */
package com.zaltanix.iot.protocol.serde;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumText;
import com.zaltanix.iot.protocol.codec.Utf8StringCodec;
import com.zaltanix.iot.protocol.type.Bytes;
import com.zaltanix.iot.protocol.type.Utf8String;

/**
 * Text enum constants as UTF8 strings, read with a fixed length when one is given.
 */
public class EnumTextSerializer extends Serializer<EnumText> {

    /**
     * -1 means no fixed length: read then consumes the rest of the input.
     */
    private final static int DEFAULT_TEXT_LENGTH = -1;

    private final static Utf8StringCodec STRING_CODEC = new Utf8StringCodec();

    private final EnumText[] constants;

    /**
     * Byte count read for one constant, or DEFAULT_TEXT_LENGTH.
     */
    private final int textLength;

    public EnumTextSerializer(Class<? extends EnumText> enumType) {
        this(enumType, DEFAULT_TEXT_LENGTH);
    }

    public EnumTextSerializer(Class<? extends EnumText> enumType, int textLength) {
        this(enumType.getEnumConstants(), textLength);
    }

    private EnumTextSerializer(EnumText[] constants, int textLength) {
        this.constants = constants;
        this.textLength = textLength;
    }

    @Override
    public void write(Kryo kryo, Output output, EnumText value) {
        Utf8String v = new Utf8String(value.value());
        kryo.writeObject(output, v);
    }

    @Override
    public EnumText read(Kryo kryo, Input input, Class<EnumText> type) {
        // With textLength 3 exactly three bytes are taken. With -1 Bytes reads to end of input, so
        // such a field must come last in its message.
        byte[] bytes = DEFAULT_TEXT_LENGTH != textLength
                ? input.readBytes(textLength) : kryo.readObject(input, Bytes.class).getValue();
        String value = STRING_CODEC.encode(bytes);
        for (EnumText c : constants) {
            if (c.value().equals(value)) {
                return c;
            }
        }
        // Text that matches no constant yields null.
        return null;
    }
}
