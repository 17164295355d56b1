/*
 * Decodes an automatic self-check report: module results, the temp and wet readings, battery
 * states, power-up and connection counters, a last-time stamp and two cache counts. read consumes
 * the fields strictly in this order from the input, so moving one read shifts every later value,
 * and a short input fails partway with the earlier fields already set.
 */
package com.zaltanix.iot.protocol.vl250.auto;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.BatteryStatus;
import com.zaltanix.iot.protocol.vl250.code.ResultStatus;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250AutoType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

/**
 * @desc 自动上报 状态自检
 */
@Getter
@Setter
@ToString
public class Vl250AutoSelfCheckReport extends BaseAutoReport {
    private ResultStatus iridium;
    private ResultStatus gps;
    private ResultStatus gyroscope;
    /**
     * Read as a signed 16-bit value, so it can be negative; no scaling is applied here.
     */
    private int temp;
    private int wet;
    private BatteryStatus batteryStatusInner;
    private BatteryStatus batteryStatusOuter;
    private ResultStatus communication;
    private ResultStatus mcuInner;
    private ResultStatus mcuOuter;
    private int powUps;
    private Date lastTime;
    private int connections;
    private int uploadCaches;
    private int downloadCaches;


    @Override
    protected EnumByte getType() {
        return Vl250AutoType.SELF_CHECK;
    }

    @Override
    public void read(Kryo kryo, Input input) {
        // With a Kryo from ProtocolKryoPool, each ResultStatus and BatteryStatus field below is
        // decoded by EnumByteSerializer.
        iridium = kryo.readObject(input, ResultStatus.class);
        gps = kryo.readObject(input, ResultStatus.class);
        gyroscope = kryo.readObject(input, ResultStatus.class);
        // readShort is signed: the raw bytes 0xFFF6 give -10, which widens into the int field
        // unchanged.
        temp = input.readShort();
        wet = input.readShort();
        batteryStatusInner = kryo.readObject(input, BatteryStatus.class);
        batteryStatusOuter = kryo.readObject(input, BatteryStatus.class);
        communication = kryo.readObject(input, ResultStatus.class);
        mcuInner = kryo.readObject(input, ResultStatus.class);
        mcuOuter = kryo.readObject(input, ResultStatus.class);
        // An unsigned byte, 0 to 255.
        powUps = input.readByteUnsigned();
        // seconds since epoch
        long t = kryo.readObject(input, UnsignedInt.class).getValue();
        // The multiplication is done in long, so the whole unsigned 32-bit range fits; for example
        // 1,600,000,000 seconds becomes 1,600,000,000,000 milliseconds.
        lastTime = new Date(t * 1000L);
        connections = input.readByteUnsigned();
        // Both cache counts are unsigned 16-bit, 0 to 65535, so they fit in an int without going
        // negative.
        uploadCaches = input.readShortUnsigned();
        downloadCaches = input.readShortUnsigned();
    }

    @Override
    protected int getLength() {
        return 10;
    }

    @Override
    public void write(Kryo kryo, Output output) {
    }
}
