/*
 * Holds the position carried by an automatic position report, typed as Vl250AutoType.POSITION
 * under the automatic parent category that BaseAutoReport supplies. Decoding reads one Position
 * object with the supplied Kryo, so the body layout is whatever serializer that Kryo resolves for
 * Position.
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
 * @desc 自动上报定位数据
 */
@Getter
@Setter
@ToString
public class Vl250AutoPosReport extends BaseAutoReport {
    private Position position;

    @Override
    protected EnumByte getType() {
        return Vl250AutoType.POSITION;
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // The whole body is the position; nothing else is read after it.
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
