/*
 * Kryo serializer that writes an EnumShort constant as its two-byte value. Reading takes two bytes
 * and scans the constants of the enum type passed to the constructor for the first one whose value
 * is equal.
 */
package com.zaltanix.iot.protocol.serde;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumShort;

public class EnumShortSerializer extends Serializer<EnumShort> {

    /**
     * Fetched once at construction so each read only loops over this array.
     */
    private final EnumShort[] constants;

    public EnumShortSerializer(Class<? extends EnumShort> enumType) {
        this.constants = enumType.getEnumConstants();
    }

    @Override
    public void write(Kryo kryo, Output output, EnumShort value) {
        output.writeShort(value.value());
    }

    @Override
    public EnumShort read(Kryo kryo, Input input, Class<EnumShort> type) {
        short value = input.readShort();
        for (EnumShort c : constants) {
            if (c.value() == value) {
                return c;
            }
        }
        // A short that matches no constant yields null rather than an exception.
        return null;
    }
}
