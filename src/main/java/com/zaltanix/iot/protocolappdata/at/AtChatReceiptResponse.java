/*
 * Collects the message ids of a receipt payload. read keeps taking 8-byte longs until the input is
 * exhausted, because no count is sent, so a 24-byte payload yields three ids.
 */
package com.zaltanix.iot.protocolappdata.at;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zaltanix.iot.protocolappdata.enums.ReportTypeAt;

import java.util.ArrayList;
import java.util.List;

public class AtChatReceiptResponse implements AtPayload {
    private List<Long> msgIds = new ArrayList<>();


    @Override
    public void read(Kryo kryo, Input input) {
        while (!input.eof()) {
            msgIds.add(input.readLong());
        }
    }

    @Override
    public ReportTypeAt getReportType() {
        return ReportTypeAt.COMMUNICATION_REPORT;
    }

    @Override
    public void write(Kryo kryo, Output output) {

    }

    public List<Long> getMsgIds() {
        return msgIds;
    }
}
