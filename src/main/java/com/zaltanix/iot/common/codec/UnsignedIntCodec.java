/*
 * Converts between a Java int and its four-byte big-endian form: decode produces the bytes and
 * encode rebuilds the int from them.
 */
package com.zaltanix.iot.common.codec;

public class UnsignedIntCodec
        extends Codec<byte[], Integer> {

    private static final int ID_LENGTH = 4;

    /**
     * Each shift followed by the byte cast keeps eight bits, most significant first, so 258 gives
     * {0, 0, 1, 2}; a null argument fails on unboxing.
     */
    @Override
    public byte[] decode(Integer to) {
        byte[] bytes = new byte[ID_LENGTH];
        int i = to;
        bytes[0] = (byte) (i >> 24);
        bytes[1] = (byte) (i >> 16);
        bytes[2] = (byte) (i >> 8);
        bytes[3] = (byte) (i);
        return bytes;
    }

    /**
     * Reads only the first four bytes and throws on shorter arrays; the 0xff masks stop sign
     * extension, and {-1, -1, -1, -1} rebuilds as -1.
     */
    @Override
    public Integer encode(byte[] from) {
        int i = 0;
        i |= (from[0] & 0xff) << 24;
        i |= (from[1] & 0xff) << 16;
        i |= (from[2] & 0xff) << 8;
        i |= (from[3] & 0xff);
        return i;
    }
}
