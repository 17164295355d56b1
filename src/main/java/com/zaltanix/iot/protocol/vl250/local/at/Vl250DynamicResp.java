/*
 * Decodes a dynamic position response from a fixed sequence: a timestamp, two coordinates and six
 * signed shorts. Most of the shorts are divided by ten to give decimal values.
 */
package com.zaltanix.iot.protocol.vl250.local.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

@ToString
public class Vl250DynamicResp extends BaseLocalResponse {
    @Getter
    @Setter
    private Date time;

    @Getter
    @Setter
    private double lat;

    @Getter
    @Setter
    private double lon;

    @Getter
    @Setter
    private float speed;

    @Getter
    @Setter
    private float course;

    @Getter
    @Setter
    private float height;

    @Getter
    @Setter
    private float fbDegree;

    @Getter
    @Setter
    private float lrDegree;

    @Getter
    @Setter
    private float acceleration;

    @Override
    public void read(Kryo kryo, Input input) {
        long seconds = kryo.readObject(input, UnsignedInt.class).getValue();
        // The value counts seconds, and Date needs milliseconds. The multiplication happens in
        // long, so it cannot overflow for any unsigned 32-bit input.
        time = new Date(seconds * 1000);
        // Each coordinate is an unsigned integer divided by 600000. For example, 13,800,000 /
        // 600000 gives 23.0.
        lat = kryo.readObject(input, UnsignedInt.class).getValue() / 600000d;
        lon = kryo.readObject(input, UnsignedInt.class).getValue() / 600000d;
        // Each value is a signed short divided by ten. For example, 125 gives 12.5 and -30 gives
        // -3.0.
        speed = input.readShort() / 10f;
        course = input.readShort() / 10f;
        // Height is the raw short with no scaling, widened to float.
        height = input.readShort();
        fbDegree = input.readShort() / 10f;
        lrDegree = input.readShort() / 10f;
        acceleration = input.readShort() / 10f;
    }

    @Override
    public EnumByte getType() {
        return Vl250LocalType.RESP_DYNAMIC;
    }
}
