package com.zaltanix.iot.protocol.codec;

/**
 * The bidirectional conversion operator between specified input <code>F<code/> and output <code>T<code/>.
 *
 * @param <F> input type.
 * @param <T> output type.
 */
public abstract class Codec<F, T> implements Encoder<F, T>, Decoder<T, F> { }
