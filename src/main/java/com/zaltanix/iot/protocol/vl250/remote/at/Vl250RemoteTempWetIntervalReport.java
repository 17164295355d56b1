/*
 * Sets the temperature/humidity sampling interval, which the constructor requires to lie between 5
 * and 240 * 60 = 14400. write sends it as a two-byte short, and getLength reports 2 to match.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import com.zaltanix.iot.protocol.vl250.remote.BaseRemoteReport;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 远程下载，温湿度数据采集间隔设置，调用
 */
@Getter
@Setter
@ToString
public class Vl250RemoteTempWetIntervalReport extends BaseRemoteReport {
    private static final int MIN_INTERVAL = 5;
    private static final Vl250RemoteType TYPE = Vl250RemoteType.REQ_TEMP_WET_INTERVAL;
    /**
     * 14400 fits in a signed 16-bit short (max 32767), so writeShort carries the full allowed
     * range without wrapping.
     */
    private static final int MAX_INTERVAL = 240 * 60;
    private int interval;

    public Vl250RemoteTempWetIntervalReport(int interval) {
        if (interval < MIN_INTERVAL || interval > MAX_INTERVAL) {
            throw new IllegalArgumentException("Temperature and wet interval must between " + MIN_INTERVAL + " and " + MAX_INTERVAL);
        }
        this.interval = interval;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // Kryo writes the high byte first, so 14400 (0x3840) becomes 0x38 0x40.
        output.writeShort(interval);
    }

    @Override
    public void read(Kryo kryo, Input input) {

    }

    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_TEMP_WET_INTERVAL;
    }

    @Override
    protected int getLength() {
        return 2;
    }
}
