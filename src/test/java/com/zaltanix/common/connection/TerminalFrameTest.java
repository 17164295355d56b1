/*
 * Checks the byte layouts of terminal frames against fixed hex: the status query VL200Util builds,
 * GPS and status answers parsed by ParseByteUtil, the firmware line frame UpdateReport builds, and
 * an older data frame read into MtDataReport. ByteUtil turns hex into bytes and back; the expected
 * strings show bytesToHexString gives lower case.
 */
package com.zaltanix.common.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zaltanix.common.connection.model.mo.UpdateReport;
import com.zaltanix.common.connection.model.mt.EquipStatusResponse;
import com.zaltanix.common.connection.model.mt.GpsStatusResponse;
import com.zaltanix.common.connection.model.mt.MtDataReport;
import com.zaltanix.common.connection.uitls.ParseByteUtil;
import com.zaltanix.common.connection.uitls.VL200Util;
import com.zaltanix.common.utils.ByteUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VL200 frames the app writes and reads. */
@RunWith(RobolectricTestRunner.class)
public class TerminalFrameTest {

    @Test
    public void statusQueryIsTheDocumentedFrame() {
        assertEquals("eb90000986070004" + "01", ByteUtil.bytesToHexString(VL200Util.getEquipStatus()));
    }

    @Test
    public void controlAnswersAreParsedAtTheirOffsets() {
        byte[] gps = ByteUtil.hexStringToBytes("EB900010060900090" + "0B3A0E0" + "03EF1480");
        // getObject fills a GpsStatusResponse from the frame's bytes; each getter below is read
        // from its fixed place in the frame.
        GpsStatusResponse response = ParseByteUtil.getObject(gps, GpsStatusResponse.class);
        assertEquals(0x09, response.getMessageType());
        assertEquals(0x00B3A0E0, response.getLat());
        assertEquals(0x03EF1480, response.getLon());
        // a field past the frame's end keeps its default instead of failing the whole parse
        EquipStatusResponse shortStatus = ParseByteUtil.getObject(ByteUtil.hexStringToBytes("EB9000090608000401"), EquipStatusResponse.class);
        // The message type near the start is still read although later fields are cut off.
        assertEquals(0x08, shortStatus.getMessageType());
    }

    @Test
    public void firmwareLineFrameIsTheSameWhenBuiltAgain() {
        UpdateReport line = new UpdateReport(3, new byte[]{0x10, 0x20});
        byte[] first = line.getBytes();
        // The first 14 hex characters cover the first seven bytes of the frame.
        assertEquals("fe681f" + "0800" + "0300", ByteUtil.bytesToHexString(first).substring(0, 14));
        // A second getBytes must give the same bytes, so building the frame leaves the report
        // unchanged.
        assertArrayEquals(first, line.getBytes());
    }

    @Test
    public void oldDataFrameDropsTheCheckByte() {
        // The frame's last byte is the check byte; the data checked below stops before it.
        byte[] frame = ByteUtil.hexStringToBytes("EB90000F05000000050000" + "0201AA" + "7F");
        MtDataReport report = ParseByteUtil.getObject(frame, MtDataReport.class);
        assertEquals(5, report.getMsgNo());
        assertArrayEquals(new byte[]{0x02, 0x01, (byte) 0xAA}, report.getData());
    }
}
