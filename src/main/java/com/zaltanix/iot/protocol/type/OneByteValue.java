/*
 * Base for values that report an encoded size of one byte.
 */
package com.zaltanix.iot.protocol.type;

import com.zaltanix.iot.protocol.SizeOfValue;

public abstract class OneByteValue implements SizeOfValue {

    @Override
    public int size() {
        return 1;
    }
}
