/*
 * Requests device shutdown at a given time, carried as whole seconds in one UnsignedInt. write
 * divides the Date's milliseconds by 1000 and read multiplies back, so sub-second precision is
 * lost: 1500 ms goes out as 1 and reads back as 1000 ms.
 */
package com.zaltanix.iot.protocol.vl250.remote.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocol.EnumByte;
import com.zaltanix.iot.protocol.type.UnsignedInt;
import com.zaltanix.iot.protocol.vl250.code.reporttype.Vl250RemoteType;
import com.zaltanix.iot.protocol.vl250.remote.BaseRemoteReport;

import java.util.Date;

/**
 * 远程下载，设置终端关闭，请求
 */
public class Vl250RemoteShutdownReport extends BaseRemoteReport {
    private Date date;

    public Vl250RemoteShutdownReport(Date date) {
        this.date = date;
    }

    @Override
    public void write(Kryo kryo, Output output) {
        // date must be non-null, because getTime is called on it directly.
        kryo.writeObject(output, new UnsignedInt(date.getTime() / 1000));
    }

    @Override
    public void read(Kryo kryo, Input input) {
        long value = kryo.readObject(input, UnsignedInt.class).getValue();
        date = new Date(value * 1000);
    }

    @Override
    protected EnumByte getType() {
        return Vl250RemoteType.REQ_SHUTDOWN;
    }

    @Override
    protected int getLength() {
        return 4;
    }
}
