package com.zaltanix.common.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Byte helpers for the terminal frames; multi-byte numbers are big-endian.
 */
public class ByteUtil {

    /**
     * Two lowercase hex digits per byte; & 0xFF keeps a negative byte from printing sign-extended,
     * e.g. {0x0A, (byte) 0xFF} gives "0aff". Null gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) return null;
        hex = hex.trim();
        // Reads pairs of digits after trimming; an odd trailing digit is dropped, and a non-hex
        // pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** Joins two arrays; a null side counts as empty. */
    public static byte[] concat(byte[] first, byte[] second) {
        if (first == null) first = new byte[0];
        if (second == null) second = new byte[0];
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** The low size bytes of value, most significant first. */
    public static byte[] getBytes(long value, int size) {
        byte[] bytes = new byte[size];
        // Filled from the end so index 0 gets the most significant byte, e.g. getBytes(0x1234, 3)
        // gives {0x00, 0x12, 0x34}; higher bytes beyond size are dropped.
        for (int i = size - 1; i >= 0; i--) {
            bytes[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return bytes;
    }

    /** Unsigned big-endian value of up to four bytes. */
    public static int getInt(byte[] bytes) {
        // The cast keeps the low 32 bits, so a longer array yields the value of its last four
        // bytes.
        return (int) getLong(bytes);
    }

    /** Unsigned big-endian value of up to eight bytes. */
    public static long getLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            // & 0xFF adds each byte as 0..255, e.g. {0x01, 0xFF} gives 511; an empty array gives
            // 0.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** Sum of all bytes, modulo 256. */
    public static byte getSumCheck(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        // The cast keeps the low eight bits, e.g. a sum of 0x1FE gives 0xFE.
        return (byte) sum;
    }

    /** Reads exactly len bytes from in, over as many reads as the stream needs; -1 if it ends first. */
    public static int readFully(InputStream in, byte[] buffer, int offset, int len) throws IOException {
        int read = 0;
        while (read < len) {
            int n = in.read(buffer, offset + read, len - read);
            // Bytes read before the end are left in buffer, but the call reports -1.
            if (n == -1) return -1;
            read += n;
        }
        return read;
    }
}
