/*
 * Maps a second set of report types to one-byte codes through EnumByte; apart from SPLIT_MESSAGE,
 * which shares 0 with ReportTypeAo, every code is even.
 */
package com.zaltanix.iot.protocolappdata.enums;

import com.zaltanix.iot.common.serde.EnumByte;

public enum ReportTypeAt implements EnumByte {
    SPLIT_MESSAGE(0b00000000),
    COMMUNICATION(0b00000010),
    GROUP_COMMUNICATION(0b00000100),
    COMMUNICATION_REPORT(0b00000110),
    AREA(0b00001100),
    WEATHER(0b00001110);


    private byte value;

    ReportTypeAt(byte value) {
        this.value = value;
    }

    ReportTypeAt(int value) {
        this((byte) (value & 0xff));
    }

    @Override
    public byte value() {
        return value;
    }
}
