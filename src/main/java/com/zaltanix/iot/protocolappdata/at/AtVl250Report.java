/*
 * Parses a report whose payload list starts after one leading byte. read skips that byte, then,
 * while at least two bytes remain, reads an unsigned 2-byte length and passes that many bytes to
 * getPayLoad. getPayLoad reads the ReportTypeAt with Kryo and builds the matching AtPayload. The
 * loop stops quietly at a short tail or an unknown type, and getPayloads returns what was
 * collected.
 */
package com.zaltanix.iot.protocolappdata.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Payload;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAt;

import java.util.ArrayList;
import java.util.List;

public class AtVl250Report implements Payload {
    private List<AtPayload> payloads = new ArrayList<>();

    @Override
    public void read(Kryo kryo, Input input) {
        input.readByte();
        while (!input.eof()) {
            //缓冲区不足2字节: fewer than the two length bytes are left
            if (input.limit() - input.position() < 2) {
                return;
            }
            // The length bytes 0x00 0x10, for example, give a charLength of 16, so the next 16
            // bytes form one sub-payload.
            int charLength = input.readShortUnsigned();
            AtPayload payLoad = getPayLoad(kryo, input.readBytes(charLength));
            if (payLoad == null) {
                return;
            }
            payloads.add(payLoad);
        }

    }

    private AtPayload getPayLoad(Kryo kryo, byte[] data) {
        Input input = new Input(data);
        ReportTypeAt reportTypeAt = kryo.readObject(input, ReportTypeAt.class);
        // The cases match AtReport, WEATHER included; any other type falls through to null, which
        // makes read stop.
        switch (reportTypeAt) {
            case COMMUNICATION:
                return kryo.readObject(input, AtChatResponse.class);
            case COMMUNICATION_REPORT:
                return kryo.readObject(input, AtChatReceiptResponse.class);
            case GROUP_COMMUNICATION:
                return kryo.readObject(input, AtGroupChatResponse.class);
            case SPLIT_MESSAGE:
                return kryo.readObject(input, AtSplitResponse.class);
            case AREA:
                return kryo.readObject(input, AtAreaResponse.class);
            case WEATHER:
                return kryo.readObject(input, AtWeatherListResponse.class);
        }
        return null;
    }

    @Override
    public void write(Kryo kryo, Output output) {

    }

    public List<AtPayload> getPayloads() {
        return payloads;
    }
}
