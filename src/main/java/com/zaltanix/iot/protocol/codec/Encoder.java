package com.zaltanix.iot.protocol.codec;

/**
 * The conversion operator from specified input <code>F<code/> to output <code>T<code/>.
 *
 * @param <F> input type.
 * @param <T> output type.
 */
public interface Encoder<F, T> {

    /**
     * Turns a value of the input type into the output type, the reverse direction of Decoder.
     */
    T encode(F value);
}
