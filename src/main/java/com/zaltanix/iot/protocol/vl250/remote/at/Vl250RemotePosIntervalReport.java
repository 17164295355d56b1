/*
 * Sets the multi-point position sampling interval, which the constructor limits to 5 through 1440.
 * The value travels as a two-byte short: write emits it, read takes it back as unsigned, and
 * getLength reports 2 to match.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import com.zaltanix.iot.protocol.vl250.remote.BaseRemoteReport;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 远程下载，多点位置参数设置，调用
 * 参数范围：不小于5，不大于1440
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Vl250RemotePosIntervalReport extends BaseRemoteReport {
    private static final int MIN_INTERVAL = 5;
    private static final int MAX_INTERVAL = 1440;
    private int interval;

    /**
     * The range check runs only here; the no-arg constructor, the Lombok setter and read all
     * assign interval without it.
     */
    public Vl250RemotePosIntervalReport(int interval) {
        if (interval < MIN_INTERVAL || interval > MAX_INTERVAL) {
            throw new IllegalArgumentException("Position interval must between " + MIN_INTERVAL + " and " + MAX_INTERVAL);
        }
        this.interval = interval;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // Kryo writes the short high byte first, so 1440 (0x05A0) goes out as 0x05 0xA0.
        output.writeShort(interval);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        interval = input.readShortUnsigned();
    }

    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_POSITION_INTERVAL;
    }

    @Override
    protected int getLength() {
        return 2;
    }
}
