/*
 * Device identifier kept as a string and carried as exactly 15 UTF-8 bytes through
 * FixLengthUtf8String. Write builds one with the id and length 15 and hands it to Kryo. Read fills
 * one preset to length 15, then copies its decoded text into id.
 */
package com.zaltanix.iot.protocol.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.SizeOfValue;

/**
 * International Mobile Equipment Identity is a number unique to every mobile phone.
 *
 */
public class IMEI implements SizeOfValue, KryoSerializable {

    /**
     * Byte width of the id on the wire, also reported by size.
     */
    private static final int IMEI_LENGTH = 15;

    private String id;

    public IMEI() {
        // no-arg constructor is required for kryo.
    }

    public IMEI(String id) {
        this.id = id;
    }

    public static IMEI idOf(String id) {
        return new IMEI(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // An id whose UTF-8 form is not exactly 15 bytes makes this throw
        // IllegalArgumentException.
        FixLengthUtf8String value = new FixLengthUtf8String(this.id, IMEI_LENGTH);
        kryo.writeObject(output, value);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        FixLengthUtf8String value = new FixLengthUtf8String(IMEI_LENGTH);
        // read is called directly so the preset length of 15 is used. kryo.readObject would build
        // its own instance with the no-arg constructor, whose length is 0.
        value.read(kryo, input);
        this.id = value.getValue();
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public int size() {
        return IMEI_LENGTH;
    }
}
