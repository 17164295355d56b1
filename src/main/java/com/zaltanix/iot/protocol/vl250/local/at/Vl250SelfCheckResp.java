/*
 * Decodes a self-check response. It reads, in order, status values for each subsystem, raw
 * temperature and humidity-style shorts, two battery states and three more status values. After
 * those come a power-up count, a last-seen timestamp and three counters. The order of the reads in
 * read is the wire layout, so no statement can be moved.
 */
package com.zaltanix.iot.protocol.vl250.local.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.BatteryStatus;
import com.zaltanix.iot.protocol.vl250.code.ResultStatus;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250LocalType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

@ToString
public class Vl250SelfCheckResp extends BaseLocalResponse {
    @Getter
    @Setter
    private ResultStatus iridium;

    @Getter
    @Setter
    private ResultStatus gps;

    @Getter
    @Setter
    private ResultStatus gyroscope;

    @Getter
    @Setter
    private int temp;

    @Getter
    @Setter
    private int wet;

    @Getter
    @Setter
    private BatteryStatus batteryStatusInner;

    @Getter
    @Setter
    private BatteryStatus batteryStatusOuter;

    @Getter
    @Setter
    private ResultStatus communication;

    @Getter
    @Setter
    private ResultStatus mcuInner;

    @Getter

    @Setter
    private ResultStatus mcuOuter;

    @Getter
    @Setter
    private int powUps;

    @Getter
    @Setter
    private Date lastTime;

    @Getter
    @Setter
    private int connections;

    @Getter
    @Setter
    private int uploadCaches;

    @Getter
    @Setter
    private int downloadCaches;

    @Override
    public EnumByte getType() {
        return Vl250LocalType.RESP_SELF_CHECK;
    }

    @Override
    public void read(Kryo kryo, Input input) {
        iridium = kryo.readObject(input, ResultStatus.class);
        gps = kryo.readObject(input, ResultStatus.class);
        gyroscope = kryo.readObject(input, ResultStatus.class);
        // Unlike the status response, these two shorts are kept unscaled, as signed whole numbers.
        temp = input.readShort();
        wet = input.readShort();
        batteryStatusInner = kryo.readObject(input, BatteryStatus.class);
        batteryStatusOuter = kryo.readObject(input, BatteryStatus.class);
        communication = kryo.readObject(input, ResultStatus.class);
        mcuInner = kryo.readObject(input, ResultStatus.class);
        mcuOuter = kryo.readObject(input, ResultStatus.class);
        // The power-up count and the connection count are signed single bytes, so each holds -128
        // to 127.
        powUps = input.readByte();
        long seconds = kryo.readObject(input, UnsignedInt.class).getValue();
        // Seconds are multiplied by 1000 in long to get the milliseconds that Date expects.
        lastTime = new Date(seconds * 1000);
        connections = input.readByte();
        // Both cache counters are read unsigned, so each is in the range 0 to 65535.
        uploadCaches = input.readShortUnsigned();
        downloadCaches = input.readShortUnsigned();
    }
}
