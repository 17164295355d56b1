/*
 * Converts between Java strings and their UTF-8 bytes, with decode producing the bytes and encode
 * producing the text.
 */
package com.zaltanix.iot.common.codec;

import java.nio.charset.StandardCharsets;

public class Utf8StringCodec
        extends Codec<byte[], String> {

    @Override
    public byte[] decode(String from) {
        return from.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Byte sequences that are not valid UTF-8 come back as replacement characters instead of
     * raising an error.
     */
    @Override
    public String encode(byte[] to) {
        return new String(to, 0, to.length, StandardCharsets.UTF_8);
    }
}
