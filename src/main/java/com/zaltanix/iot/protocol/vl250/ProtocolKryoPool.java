/*
 * Supplies one process-wide pool of Kryo instances set up for the VL250 protocol. getPool builds
 * the pool lazily on its first call, and every Kryo the pool creates comes from
 * ProtocolKryoFactory, which binds each protocol enum type to an EnumByteSerializer.
 * Vl250Generator and Vl250Parser both borrow instances from this pool, so an enum added to the
 * wire format must also be registered in create, or Kryo picks its own default enum serializer for
 * it.
 */
package com.zaltanix.iot.protocol.vl250;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.pool.KryoFactory;
import com.esotericsoftware.kryo.pool.KryoPool;
import com.esotericsoftware.kryo.util.DefaultClassResolver;
import com.zaltanix.iot.protocol.serde.EnumByteSerializer;
import com.zaltanix.iot.protocol.vl250.code.BatteryStatus;
import com.zaltanix.iot.protocol.vl250.code.ResultStatus;
import com.zaltanix.iot.protocol.vl250.code.reporttype.ParentType;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250AutoType;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250UpdateType;
import com.zaltanix.iot.protocol.vl250.local.enums.GpsStatus;
import com.zaltanix.iot.protocol.vl250.local.enums.GyroscopeStatus;
import com.zaltanix.iot.protocol.vl250.local.enums.NetStatus;
import com.zaltanix.iot.protocol.vl250.local.enums.PowerStatus;
import com.zaltanix.iot.protocol.vl250.local.enums.ProtocolVersion;
import com.zaltanix.iot.protocol.vl250.local.enums.SwitchStatus;

public class ProtocolKryoPool {

    /**
     * Shared pool, null until the first getPool call; after that it is set once and reused for the
     * rest of the process.
     */
    private static KryoPool kryoPool;

    public static KryoPool getPool() {
        if (kryoPool == null) {
            synchronized (KryoPool.class) {
                // The check is repeated inside the lock, which is the KryoPool class object, so
                // that two threads racing on the first call build only one pool.
                if (kryoPool == null) {
                    // The builder gets only the factory, so a new Kryo is created whenever a
                    // caller borrows and no free instance is waiting in the pool.
                    kryoPool = new KryoPool.Builder(new ProtocolKryoFactory())
                            .build();
                }
            }
        }
        return kryoPool;
    }

    static class ProtocolKryoFactory implements KryoFactory {
        @Override
        public Kryo create() {
            // Passing null as the reference resolver turns off reference tracking, so an object
            // that appears twice is written twice rather than as a back-reference.
            Kryo kryo = new Kryo(new DefaultClassResolver(), null);
            //枚举序列化注册
            kryo.addDefaultSerializer(ProtocolVersion.class, new EnumByteSerializer(ProtocolVersion.class));
            kryo.addDefaultSerializer(GpsStatus.class, new EnumByteSerializer(GpsStatus.class));
            kryo.addDefaultSerializer(GyroscopeStatus.class, new EnumByteSerializer(GyroscopeStatus.class));
            kryo.addDefaultSerializer(NetStatus.class, new EnumByteSerializer(NetStatus.class));
            kryo.addDefaultSerializer(PowerStatus.class, new EnumByteSerializer(PowerStatus.class));
            kryo.addDefaultSerializer(ResultStatus.class, new EnumByteSerializer(ResultStatus.class));
            kryo.addDefaultSerializer(SwitchStatus.class, new EnumByteSerializer(SwitchStatus.class));
            kryo.addDefaultSerializer(BatteryStatus.class, new EnumByteSerializer(BatteryStatus.class));

            // Report type codes, including the parent category, use the same byte-based enum
            // serializer as the status enums above.
            kryo.addDefaultSerializer(ParentType.class, new EnumByteSerializer(ParentType.class));
            kryo.addDefaultSerializer(Vl250UpdateType.class, new EnumByteSerializer(Vl250UpdateType.class));
            kryo.addDefaultSerializer(Vl250LocalType.class, new EnumByteSerializer(Vl250LocalType.class));
            kryo.addDefaultSerializer(Vl250RemoteType.class, new EnumByteSerializer(Vl250RemoteType.class));
            kryo.addDefaultSerializer(Vl250AutoType.class, new EnumByteSerializer(Vl250AutoType.class));
            // Each call returns a fresh, fully registered instance, and the pool lends it to one
            // caller at a time.
            return kryo;
        }
    }
}
