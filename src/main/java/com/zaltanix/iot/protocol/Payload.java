/*
 * Marker for protocol objects that serialize themselves with Kryo.
 */
package com.zaltanix.iot.protocol;

import com.esotericsoftware.kryo.KryoSerializable;

public interface Payload
        extends
        KryoSerializable {

}
