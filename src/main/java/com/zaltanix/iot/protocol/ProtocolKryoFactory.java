/*
 * Builds Kryo instances with reference tracking turned off, then lets every SerializerConfig found
 * through ServiceLoader apply its registrations to each new instance.
 */
package com.zaltanix.iot.protocol;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.pool.KryoFactory;

import java.util.ServiceLoader;

public class ProtocolKryoFactory
        implements
        KryoFactory {

    @Override
    public Kryo create() {
        final Kryo kryo = new Kryo();
        // With references off, an object reached twice is written out twice.
        kryo.setReferences(false);
        // Providers are looked up again on every create, and the Kryo that config returns is
        // ignored.
        Iterable<SerializerConfig> serializerConfigs = ServiceLoader.load(SerializerConfig.class);
        for (SerializerConfig serializerConfig : serializerConfigs) {
            serializerConfig.config(kryo);
        }
        return kryo;
    }
}
