package com.zaltanix.iot.protocol.codec;

/**
 * The conversion operator from specified input <code>T<code/> to output <code>F<code/>.
 *
 * @param <T> input type.
 * @param <F> output type.
 */
public interface Decoder<T, F> {

    /**
     * Turns a value of the input type into the output type; each codec states its own rules on
     * null and length.
     */
    F decode(T value);
}
