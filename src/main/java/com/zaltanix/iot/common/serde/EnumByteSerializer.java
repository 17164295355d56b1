/*
 * Kryo serializer that writes an EnumByte as its single byte value; on read it scans the enum's
 * constants, which are collected once at construction, for the one carrying that byte.
 */
package com.zaltanix.iot.common.serde;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class EnumByteSerializer
        extends Serializer<EnumByte> {

    private final EnumByte[] constants;

    /**
     * The class must be an enum, because getEnumConstants returns null for other classes and read
     * would then fail.
     */
    public EnumByteSerializer(Class<? extends EnumByte> enumByteClass) {
        constants = enumByteClass.getEnumConstants();
    }

    @Override
    public void write(
            Kryo kryo,
            Output output,
            EnumByte enumByte) {
        output.writeByte(enumByte.value());
    }

    @Override
    public EnumByte read(
            Kryo kryo,
            Input input,
            Class<EnumByte> aClass) {
        // An unknown byte yields null rather than an exception, and if two constants share a byte
        // the earlier-declared one wins.
        byte value = input.readByte();
        for (EnumByte constant : constants) {
            if (constant.value() == value) {
                return constant;
            }
        }
        return null;
    }
}
