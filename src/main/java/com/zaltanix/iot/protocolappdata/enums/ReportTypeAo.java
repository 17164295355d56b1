/*
 * Maps one set of report types to one-byte codes, which value() returns through EnumByte; every
 * code here fits in four bits.
 */
package com.zaltanix.iot.protocolappdata.enums;

import com.zaltanix.iot.common.serde.EnumByte;

public enum ReportTypeAo implements EnumByte {
    SPLIT_MESSAGE(0b00000000),
    COMMUNICATION(0b00000001),
    GROUP_COMMUNICATION(0b00000011),
    COMMUNICATION_RECEIPT(0b00000101),
    GROUP_COMMUNICATION_RECEIPT(0b00000111),
    // 定位上报
    LOCATION_REPORT(0b00001000),
    ALARM(0b00001001),
    PORT_EVENT(0b00001010),
    // 船舶信息
    SHIP_REPORT(0b00001011),
    AREA_RECEIPT(0b00001101);


    private byte value;

    ReportTypeAo(byte value) {
        this.value = value;
    }

    /**
     * Keeps only the low eight bits of the int literal, then delegates to the byte constructor.
     */
    ReportTypeAo(int value) {
        this((byte) (value & 0xff));
    }

    @Override
    public byte value() {
        return value;
    }
}
