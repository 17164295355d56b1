/*
 * Holds the position sent with an automatic SOS report, typed as Vl250AutoType.SOS under the
 * automatic parent category. Its body decodes the same way as the automatic position report, one
 * Position read with the supplied Kryo, so the two classes differ only in their type code.
 */
package com.zaltanix.iot.protocol.vl250.auto;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.Position;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250AutoType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @desc SOS 上报
 */
@Getter
@Setter
@ToString
public class Vl250AutoSosReport extends BaseAutoReport {
    private Position position;

    @Override
    protected EnumByte getType() {
        return Vl250AutoType.SOS;
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // The whole body is the position; nothing follows it.
        position = kryo.readObject(input, Position.class);
    }

    @Override
    protected int getLength() {
        return 10;
    }

    @Override
    public void write(Kryo kryo, Output output) {

    }
}
