/*
 * Base for remote requests whose payload is one byte: write and read move the content field, and
 * getLength reports 1 to match.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.vl250.remote.BaseRemoteReport;

public abstract class BaseSimpleRemoteReport extends BaseRemoteReport {
    /**
     * Defaults to 1, so a request that was built rather than read sends the byte value 1.
     */
    private int content = 1;

    @Override
    public void write(Kryo kryo, Output output) {
        output.writeByte(content);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        content = input.readByte();
    }

    @Override
    protected int getLength() {
        return 1;
    }
}
