/*
 * Wraps a device identifier string and serializes it as exactly 15 raw bytes with no length
 * prefix, using the platform default charset in both directions.
 */
package com.zaltanix.iot.common.type;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class IMEI
        implements
        KryoSerializable {

    private static final int IMEI_LENGTH = 15;

    private String id;

    public IMEI() {
    }

    public IMEI(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void write(
            Kryo kryo,
            Output output) {
        // An id whose default-charset encoding is not 15 bytes is rejected before anything is
        // written; a null id throws NullPointerException.
        byte[] bytes = id.getBytes();
        if (IMEI_LENGTH != bytes.length) {
            throw new IllegalArgumentException("Length does not match");
        }
        output.writeBytes(bytes);
    }

    @Override
    public void read(
            Kryo kryo,
            Input input) {
        // Always consumes exactly 15 bytes, which matches what write emits.
        byte[] bytes = input.readBytes(IMEI_LENGTH);
        id = new String(bytes);
    }

    public static IMEI idOf(String id) {
        return new IMEI(id);
    }

    @Override
    public String toString() {
        return id;
    }
}
