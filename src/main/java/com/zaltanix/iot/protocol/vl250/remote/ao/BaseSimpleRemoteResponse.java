/*
 * Base for remote replies whose whole body is one ResultStatus. It reads and writes that single
 * field symmetrically and reports length 1, so subclasses supply only getType.
 */
package com.zaltanix.iot.protocol.vl250.remote.ao;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.vl250.code.ResultStatus;

/**
 * 说明：Simple 返回结果的 终端应答
 */
abstract public class BaseSimpleRemoteResponse extends BaseRemoteResponse {

    private ResultStatus resultStatus;

    @Override
    public void write(Kryo kryo, Output output) {
        // write mirrors read, so a value decoded by read can be re-encoded unchanged.
        kryo.writeObject(output, resultStatus);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        resultStatus = kryo.readObject(input, ResultStatus.class);
    }

    @Override
    protected int getLength() {
        // Overrides the base length of 0, since this reply carries one field.
        return 1;
    }
}
