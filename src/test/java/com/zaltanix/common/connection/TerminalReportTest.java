/*
 * Feeds hand-built hex into Vl250Parser and AppParser and checks the parsed objects. The first
 * test reads one message holding three payloads in order (a dynamic answer, an automatic position
 * report and an automatic self-check); the second checks that app data ending in a single loose
 * byte still keeps the chat entry before it.
 */
package com.zaltanix.common.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltanix.common.utils.ByteUtil;
import com.zaltanix.iot.protocol.vl250.Vl250Parser;
import com.zaltanix.iot.protocol.vl250.auto.Vl250AutoPosReport;
import com.zaltanix.iot.protocol.vl250.auto.Vl250AutoSelfCheckReport;
import com.zaltanix.iot.protocol.vl250.code.Vl250Message;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250DynamicResp;
import com.zaltanix.iot.protocolappdata.AppParser;
import com.zaltanix.iot.protocolappdata.at.AtChatResponse;
import com.zaltanix.iot.protocolappdata.at.AtVl250Report;

import org.junit.Test;

/** The VL250 terminal's reports and the app data it carries, as the link parses them. */
public class TerminalReportTest {

    @Test
    public void terminalReportsAreReadInFull() {
        // dynamic answer at 11772001 / 600000 degrees north; automatic position; automatic
        // self-check after 200 power-ups and 150 connections
        Vl250Message message = Vl250Parser.parse(ByteUtil.hexStringToBytes("01" + "0044"
                + "0004" + "0018" + "00000000" + "00B3A061" + "03EF1480" + "000000000000000000000000"
                + "0201" + "000A" + "00000000000000000000"
                + "0203" + "0016" + "010101" + "00000000" + "0101" + "010101" + "C8" + "00000000" + "96" + "00000000"));
        // Payloads come back in frame order; the casts fail if a type differs.
        Vl250DynamicResp dynamic = (Vl250DynamicResp) message.getPayloads().get(0).getReport();
        // The d keeps the division in doubles: 11772001 / 600000 gives about 19.6200017, where
        // integer division would give 19.
        assertEquals(11772001 / 600000d, dynamic.getLat(), 1e-9);
        assertTrue(message.getPayloads().get(1).getReport() instanceof Vl250AutoPosReport);
        Vl250AutoSelfCheckReport check = (Vl250AutoSelfCheckReport) message.getPayloads().get(2).getReport();
        assertEquals(200, check.getPowUps());
        assertEquals(150, check.getConnections());
    }

    @Test
    public void appDataEndingInOneLooseByteKeepsItsEntries() {
        // version, one chat entry (from 102 to 101), then a single byte after it
        AtVl250Report report = AppParser.parseVl250(ByteUtil.hexStringToBytes("80" + "0017"
                + "02" + "000066" + "000065" + "0000000000000309" + "00000000" + "686F6D65" + "7F"));
        // The loose byte adds no second entry and does not throw away the first.
        assertEquals(1, report.getPayloads().size());
        assertEquals("home", ((AtChatResponse) report.getPayloads().get(0)).getContent());
    }
}
