/*
 * Parses a framed report whose body is a run of length-prefixed sub-payloads. read skips a 2-byte
 * field and reads length, type and version from the header. It then reads an unsigned 2-byte
 * length again and again, and hands exactly that many bytes to getPayLoad. getPayLoad reads the
 * sub-type with Kryo and builds the matching AtPayload, and getPayloads exposes what was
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

public class AtConboxReport implements Payload {
    private int length;
    private int version;
    private int type;

    private int msgNo;

    private List<AtPayload> payloads = new ArrayList<>();

    @Override
    public void read(Kryo kryo, Input input) {
        input.readShort();
        this.length = input.readShort();
        this.type = input.readByte();
        if (type == 6) {
            //报警时多了5个字节，目前不知道是什么
            input.readBytes(5);
        }
        this.version = input.readByte();
        while (!input.eof()) {
            byte[] buffer = input.getBuffer();
            //缓冲区不足2字节
            if (buffer.length < 2) {
                return;
            }
            int charLength = input.readShortUnsigned();
            // Each slice is parsed in its own Input, so a sub-payload reader that stops early
            // cannot misalign the outer stream, and the next length is read charLength bytes
            // further on.
            AtPayload payLoad = getPayLoad(kryo, input.readBytes(charLength));
            // An unrecognised sub-type ends parsing, and the payloads decoded so far are kept.
            if (payLoad == null) {
                return;
            }
            payloads.add(payLoad);
        }

    }

    private AtPayload getPayLoad(Kryo kryo, byte[] date) {
        Input input = new Input(date);
        ReportTypeAt reportTypeAt = kryo.readObject(input, ReportTypeAt.class);
        // There is no WEATHER case here, unlike in AtReport and AtVl250Report, so a weather
        // sub-payload returns null and stops the loop in read.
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
