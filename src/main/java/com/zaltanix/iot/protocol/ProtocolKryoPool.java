/*
 * Static entry points that borrow a Kryo from one shared pool built by ProtocolKryoFactory, to
 * turn protocol objects into byte arrays and back; pool and getPool return the same pool.
 */
package com.zaltanix.iot.protocol;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.pool.KryoCallback;
import com.esotericsoftware.kryo.pool.KryoPool;

public class ProtocolKryoPool {

    private static final int DEFAULT_BUFFER_SIZE = 4;
    private static final int MAX_BUFFER_SIZE = -1;

    public static KryoPool pool() {
        return getPool();
    }

    public static KryoPool getPool() {
        return KryoPoolHolder.instance;
    }

    public static <E> E decode(
            byte[] to,
            Class<E> clazz) {
        return pool().run(new KryoCallback<E>() {
            @Override
            public E execute(Kryo kryo) {
                // Reads one object of clazz starting at the beginning of the array.
                return kryo.readObject(new Input(to), clazz);
            }
        });
    }

    public static <E> byte[] encode(E from) {
        return pool().run(new KryoCallback<byte[]>() {
            @Override
            public byte[] execute(Kryo kryo) {
                // The buffer starts at 4 bytes and, with a maximum of -1, grows as needed; toBytes
                // returns only the bytes written.
                Output output = new Output(DEFAULT_BUFFER_SIZE, MAX_BUFFER_SIZE);
                kryo.writeObject(output, from);
                return output.toBytes();
            }
        });
    }

    private static class KryoPoolHolder {

        /**
         * The holder class delays building the pool until first use, and class initialization
         * makes that build happen only once.
         */
        static KryoPool instance = new KryoPool.Builder(new ProtocolKryoFactory()).build();
    }
}
