/*
 * Base for update responses that are decoded from the device: the reported length is zero and
 * write emits no bytes, so subclasses supply only getType and read.
 */
package com.zaltanix.iot.protocol.vl250.update.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.vl250.update.BaseUpdateReport;

public abstract class BaseUpdateResponse extends BaseUpdateReport {

    @Override
    protected int getLength() {
        return 0;
    }

    @Override
    public void write(Kryo kryo, Output output) {

    }
}
