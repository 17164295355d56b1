/*
 * Parses a report frame into AtPayload sub-payloads. read skips two bytes, reads an unsigned
 * length and copies length-5 bytes of body into a private Input. From that copy it reads type,
 * message number and version, then walks the length-prefixed sub-payloads until the copy is
 * exhausted. getPayLoad dispatches each slice on its Kryo-read ReportTypeAt.
 */
package com.zaltanix.iot.protocolappdata.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.common.type.Payload;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAt;

import java.util.ArrayList;
import java.util.List;

public class AtReport implements Payload {
    private int length;
    private int version;
    private int type;

    private int msgNo;

    private List<AtPayload> payloads = new ArrayList<>();


    @Override
    public void read(Kryo kryo, Input input) {
        input.readShort();
        this.length = input.readShortUnsigned();
        // The body read next is length-5 bytes long, so a length under 5 would give a negative
        // size and is rejected with a KryoException instead; a length of 20, for example, gives a
        // 15-byte body.
        if (length < 5) {
            throw new KryoException("Invalid report length: " + length);
        }
        byte[] buffer = input.readBytes(length-5);
        // Working on a copy bounds the loop below to this frame, so any bytes after it in the
        // outer input stay unread.
        Input input1 = new Input(buffer);
        this.type = input1.readByte();
        // These two bytes, and the short after msgNo, are read only to step past them.
        input1.readByte();
        input1.readByte();
        // readShort is signed, so wire values above 32767 come out as a negative msgNo.
        msgNo = input1.readShort();
        input1.readShort();
        this.version = input1.readByte();

        while (!input1.eof()) {
            int charLength = input1.readShortUnsigned();
            AtPayload payLoad = getPayLoad(kryo, input1.readBytes(charLength));
            // An unknown sub-type ends the loop, and the payloads decoded earlier are kept.
            if (payLoad == null) {
                return;
            }
            payloads.add(payLoad);
        }

    }

    private AtPayload getPayLoad(Kryo kryo, byte[] date) {
        Input input = new Input(date);
        ReportTypeAt reportTypeAt = kryo.readObject(input, ReportTypeAt.class);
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

    public int getMsgNo() {
        return msgNo;
    }

    public List<AtPayload> getPayloads() {
        return payloads;
    }
}
