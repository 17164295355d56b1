/*
 * Hook that applies settings to a given Kryo and returns a Kryo.
 */
package com.zaltanix.iot.protocol;

import com.esotericsoftware.kryo.Kryo;

public interface SerializerConfig {

    Kryo config(Kryo kryo);
}
