package com.zaltanix.iot.protocol.vl250.code;

/**
 * CRC-16 of a firmware chunk. Nothing in the tree fixes the variant; this is the standard
 * CRC-16/MODBUS (reflected polynomial 0xA001, initial value 0xFFFF, no final xor).
 */
public class CrcCheck {

    public static short crc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // & 0xFF keeps a negative byte from setting the high bits.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        // The low 16 bits as a short: values from 0x8000 come out negative, and an empty array
        // gives 0xFFFF, i.e. -1.
        return (short) crc;
    }
}
