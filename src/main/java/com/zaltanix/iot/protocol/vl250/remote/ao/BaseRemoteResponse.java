/*
 * Base for remote terminal replies that only decode. It reports a body length of 0 and writes
 * nothing; subclasses that send a body override both.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.vl250.remote.BaseRemoteReport;

/**
 * 说明：抽象远程终端应答
 */

abstract public class BaseRemoteResponse extends BaseRemoteReport {
    @Override
    protected int getLength() {
        return 0;
    }

    @Override
    public void write(Kryo kryo, Output output) { }
}
