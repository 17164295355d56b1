/*
 * Shared base for inbound responses, which declare zero length and write nothing, so subclasses
 * only provide read and getType.
 */
package com.zaltanix.iot.protocol.vl250.local.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.vl250.local.BaseLocalReport;

public abstract class BaseLocalResponse extends BaseLocalReport {
    @Override
    protected int getLength() {
        return 0;
    }

    @Override
    public void write(Kryo kryo, Output output) {

    }
}
