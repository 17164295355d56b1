/*
 * Decodes a weather payload: a recipient id, a send time scaled by 1000 and a message id, followed
 * by weather records read back to back until the input ends. Each record is parsed through Kryo as
 * an AtWeatherResponse, and Lombok getters expose the fields and the list.
 */
package com.zaltanix.iot.protocolappdata.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.UnsignedInt;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAt;
import com.zaltanix.iot.protocolappdata.type.SignTriByteInt;
import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

@Getter
public class AtWeatherListResponse implements AtPayload {
    private long toId;
    private long sendTime;
    private long msgId;

    List<AtWeatherResponse> list = new ArrayList<>();


    @Override
    public ReportTypeAt getReportType() {
        return ReportTypeAt.WEATHER;
    }

    @Override
    public void read(Kryo kryo, Input input) {
        SignTriByteInt toId = kryo.readObject(input, SignTriByteInt.class);
        this.toId= toId.getValue();
        UnsignedInt sendTime = kryo.readObject(input, UnsignedInt.class);
        this.sendTime= sendTime.getValue()*1000L;
        msgId = input.readLong();
        // No record count is sent, so eof decides when to stop; the report classes pass each
        // payload in its own Input, which keeps this loop inside one payload.
        while (!input.eof()) {
            AtWeatherResponse atWeatherResponse = kryo.readObject(input, AtWeatherResponse.class);
            list.add(atWeatherResponse);
        }
    }

    @Override
    public void write(Kryo kryo, Output output) {

    }
}
