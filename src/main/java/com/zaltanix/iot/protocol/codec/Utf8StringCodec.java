/*
 * Decode turns a string into its UTF-8 bytes and encode turns UTF-8 bytes back into a string, with
 * no terminator or length prefix.
 */
package com.zaltanix.iot.protocol.codec;

import java.nio.charset.StandardCharsets;

public class Utf8StringCodec extends Codec<byte[], String> {

    @Override
    public byte[] decode(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String encode(byte[] value) {
        return new String(value, 0, value.length, StandardCharsets.UTF_8);
    }
}
