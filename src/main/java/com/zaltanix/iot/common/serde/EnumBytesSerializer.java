/*
 * Kryo serializer that stores an EnumBytes as one byte and restores it by finding the matching
 * constant among those cached from the enum class at construction.
 */
package com.zaltanix.iot.common.serde;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class EnumBytesSerializer
        extends Serializer<EnumBytes> {

    private final EnumBytes[] constants;

    /**
     * Only enum classes work here, since getEnumConstants gives null otherwise and read would fail
     * on it.
     */
    public EnumBytesSerializer(Class<? extends EnumBytes> enumByteClass) {
        constants = enumByteClass.getEnumConstants();
    }

    @Override
    public void write(
            Kryo kryo,
            Output output,
            EnumBytes enumByte) {
        output.writeByte(enumByte.value());
    }

    @Override
    public EnumBytes read(
            Kryo kryo,
            Input input,
            Class<EnumBytes> aClass) {
        // A byte that matches no constant returns null, and a byte shared by two constants
        // resolves to the first declared.
        byte value = input.readByte();
        for (EnumBytes constant : constants) {
            if (constant.value() == value) {
                return constant;
            }
        }
        return null;
    }
}
