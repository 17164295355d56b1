/*
 * Sets up a Kryo instance so that each listed protocol enum is written and read through
 * EnumByteSerializer instead of Kryo's own enum handling. The enums fall into two groups: device
 * status values (protocol version, GPS, gyroscope, network, power, result, switch) and the
 * report-type codes (parent type plus the local, remote, update and auto subtypes). config changes
 * the Kryo it is given and returns that same instance, so it must run before any report that
 * writes one of these enums is serialized.
 */
package com.zaltanix.iot.protocol.vl250.serde;

import com.esotericsoftware.kryo.Kryo;
import com.zaltanix.iot.protocol.SerializerConfig;
import com.zaltanix.iot.protocol.serde.EnumByteSerializer;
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

public class Vl250SerializerConfig implements SerializerConfig {
    @Override
    public Kryo config(Kryo kryo) {
        // addDefaultSerializer matches a class and its subclasses, so enum constants that have
        // their own bodies also use this serializer.
        kryo.addDefaultSerializer(ProtocolVersion.class, new EnumByteSerializer(ProtocolVersion.class));
        kryo.addDefaultSerializer(GpsStatus.class, new EnumByteSerializer(GpsStatus.class));
        kryo.addDefaultSerializer(GyroscopeStatus.class, new EnumByteSerializer(GyroscopeStatus.class));
        kryo.addDefaultSerializer(NetStatus.class, new EnumByteSerializer(NetStatus.class));
        kryo.addDefaultSerializer(PowerStatus.class, new EnumByteSerializer(PowerStatus.class));
        kryo.addDefaultSerializer(ResultStatus.class, new EnumByteSerializer(ResultStatus.class));
        kryo.addDefaultSerializer(SwitchStatus.class, new EnumByteSerializer(SwitchStatus.class));

        // Report-type codes are what the report classes return from getParentType and getType to
        // label each frame.
        kryo.addDefaultSerializer(ParentType.class, new EnumByteSerializer(ParentType.class));
        kryo.addDefaultSerializer(Vl250LocalType.class, new EnumByteSerializer(Vl250LocalType.class));
        kryo.addDefaultSerializer(Vl250RemoteType.class, new EnumByteSerializer(Vl250RemoteType.class));
        kryo.addDefaultSerializer(Vl250UpdateType.class, new EnumByteSerializer(Vl250UpdateType.class));
        kryo.addDefaultSerializer(Vl250AutoType.class, new EnumByteSerializer(Vl250AutoType.class));

        // Returning the argument lets a caller apply several SerializerConfig instances one after
        // another on the same Kryo.
        return kryo;
    }
}
