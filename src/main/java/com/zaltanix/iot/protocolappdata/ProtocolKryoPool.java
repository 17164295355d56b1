/*
 * Keeps one Kryo pool for the whole package, created lazily on first use with a locked second null
 * check. Each pooled Kryo is built with default serializers for the two report-type enums.
 */
package com.zaltanix.iot.protocolappdata;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.pool.KryoFactory;
import com.esotericsoftware.kryo.pool.KryoPool;
import com.esotericsoftware.kryo.util.DefaultClassResolver;
import com.zaltanix.iot.common.serde.EnumByteSerializer;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAo;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAt;

class ProtocolKryoPool {
    private static KryoPool kryoPool;

    static KryoPool getPool() {
        if (kryoPool == null) {
            synchronized (KryoPool.class) {
                if (kryoPool == null) {
                    kryoPool = new KryoPool.Builder(new ProtocolKryoFactory()).build();
                }
            }
        }
        return kryoPool;
    }

    static class ProtocolKryoFactory implements KryoFactory {
        @Override
        public Kryo create() {
            // The null second argument means no reference resolver is supplied to this Kryo.
            Kryo kryo = new Kryo(new DefaultClassResolver(), null);
            // Both enum types are written and read through EnumByteSerializer, which by its name
            // maps each constant to a single byte.
            kryo.addDefaultSerializer(ReportTypeAt.class, new EnumByteSerializer(ReportTypeAt.class));
            kryo.addDefaultSerializer(ReportTypeAo.class, new EnumByteSerializer(ReportTypeAo.class));
            return kryo;
        }
    }
}
