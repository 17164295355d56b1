/*
 * Requests multi-point position output over a time window at a sampling interval. write emits the
 * start time and end time as UnsignedInt values and then the interval as one byte, read consumes
 * them in that same order, and getLength reports the resulting 9-byte size.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import com.zaltanix.iot.protocol.vl250.remote.BaseRemoteReport;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 远程下载，多点位置数据输出，调用
 */
@Getter
@Setter
@ToString
@AllArgsConstructor
public class Vl250RemoteMultiPosReport extends BaseRemoteReport {
    private long startTime;
    private long endTime;
    /**
     * 采集间隔
     */
    private int interval;

    @Override
    public void write(Kryo kryo, Output output) {
        kryo.writeObject(output, new UnsignedInt(startTime));
        kryo.writeObject(output, new UnsignedInt(endTime));
        output.writeByte(interval);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        startTime = kryo.readObject(input, UnsignedInt.class).getValue();
        endTime = kryo.readObject(input, UnsignedInt.class).getValue();
        interval = input.readByte();
    }

    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_GENERATE_MULTI_POSITION;
    }

    @Override
    protected int getLength() {
        // 9 = 4 + 4 + 1: two UnsignedInt fields of 4 bytes each, the size
        // Vl250RemoteShutdownReport also declares for one, plus the interval byte; keep this in
        // step whenever write changes.
        return 9;
    }
}
