/*
 * Decodes an area payload from a Kryo input into fields that only the getters expose. read
 * consumes the fields in a fixed order that matches the wire layout, and write emits nothing, so
 * an instance is filled only by read.
 */
package com.zaltanix.iot.protocolappdata.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.UnsignedInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAt;

public class AtAreaResponse implements AtPayload {
    private long msgId;
    private long areaId;
    private long mmsi;
    private int type;
    private long sendTime;


    @Override
    public ReportTypeAt getReportType() {
        return ReportTypeAt.AREA;
    }

    @Override
    public void read(Kryo kryo, Input input) {
        msgId = input.readLong();
        areaId = input.readLong();
        UnsignedInt unsignedInt = kryo.readObject(input, UnsignedInt.class);
        mmsi = unsignedInt.getValue();
        // readByte is signed, so wire bytes 0x80 to 0xFF give negative type values.
        type = input.readByte();
        UnsignedInt unsignedInt1 = kryo.readObject(input, UnsignedInt.class);
        // The wire value is scaled by 1000, so a value of 1700 becomes 1,700,000; the chat and
        // weather payloads scale their send times the same way.
        sendTime = unsignedInt1.getValue()*1000L;
    }


    @Override
    public void write(Kryo kryo, Output output) {

    }

    public long getMsgId() {
        return msgId;
    }

    public long getAreaId() {
        return areaId;
    }

    public long getMmsi() {
        return mmsi;
    }

    public int getType() {
        return type;
    }

    public long getSendTime() {
        return sendTime;
    }
}
