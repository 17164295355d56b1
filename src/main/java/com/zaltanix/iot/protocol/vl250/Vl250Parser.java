/*
 * Decodes VL250 byte arrays into objects with a Kryo borrowed from ProtocolKryoPool, so enum
 * fields go through the same EnumByteSerializer registrations used when encoding. parse expects a
 * complete message, while parseLocation reads the array from its first byte as the body of an
 * automatic position report.
 */
package com.zaltanix.iot.protocol.vl250;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.pool.KryoCallback;
import com.zaltanix.iot.protocol.vl250.auto.Vl250AutoPosReport;
import com.zaltanix.iot.protocol.vl250.code.Vl250Message;

public class Vl250Parser {

    public static Vl250Message parse(final byte[] data) {
        return ProtocolKryoPool.getPool().run(new KryoCallback<Vl250Message>() {
            @Override
            public Vl250Message execute(Kryo kryo) {
                // The Input wraps the whole array; any bytes left after the message is decoded are
                // ignored.
                return kryo.readObject(new Input(data), Vl250Message.class);
            }
        });
    }

    public static Vl250AutoPosReport parseLocation(final byte[] data) {
        return ProtocolKryoPool.getPool().run(new KryoCallback<Vl250AutoPosReport>() {
            @Override
            public Vl250AutoPosReport execute(Kryo kryo) {
                return kryo.readObject(new Input(data), Vl250AutoPosReport.class);
            }
        });
    }

}
