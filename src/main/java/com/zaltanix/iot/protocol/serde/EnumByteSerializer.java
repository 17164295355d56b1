/*
 * Kryo serializer that writes an EnumByte constant as its single byte value. Reading takes one
 * byte and scans the constants of the enum type passed to the constructor until one has that
 * value.
 */
package com.zaltanix.iot.protocol.serde;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;

public class EnumByteSerializer extends Serializer<EnumByte> {

    /**
     * Fetched once at construction so each read only loops over this array.
     */
    private final EnumByte[] constants;

    public EnumByteSerializer(Class<? extends EnumByte> enumType) {
        this.constants = enumType.getEnumConstants();
    }

    @Override
    public void write(Kryo kryo, Output output, EnumByte obj) {
        output.writeByte(obj.value());
    }

    @Override
    public EnumByte read(Kryo kryo, Input input, Class<EnumByte> type) {
        byte value = input.readByte();
        for (EnumByte c : constants) {
            if (c.value() == value) {
                return c;
            }
        }
        // A byte that matches no constant yields null rather than an exception.
        return null;
    }
}
