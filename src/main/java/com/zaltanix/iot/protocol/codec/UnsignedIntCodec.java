/*
 * Converts between an int and its four-byte big-endian form. Here decode splits an Integer into
 * bytes, and encode joins the first four bytes of an array back into an int.
 */
package com.zaltanix.iot.protocol.codec;

/**
 * UNSIGNED INTEGER (Integer) in big-endian byte order.
 */
public class UnsignedIntCodec extends Codec<byte[], Integer> {

    private final static int ID_LENGTH = 4;

    @Override
    public byte[] decode(Integer id) {
        byte[] value = new byte[ID_LENGTH];
        long i = id;
        value[0] = (byte) (i >> 24);
        value[1] = (byte) (i >> 16);
        value[2] = (byte) (i >> 8);
        value[3] = (byte) (i);
        return value;
    }

    @Override
    public Integer encode(byte[] value) {
        int id = 0;
        // Masking with 0xFF stops sign extension, so byte 0x80 adds 0x80000000 here rather than
        // spreading ones across the int.
        id |= (value[0] & 0xFF) << 24;
        id |= (value[1] & 0xFF) << 16;
        id |= (value[2] & 0xFF) << 8;
        id |= (value[3] & 0xFF);
        return id;
    }
}
