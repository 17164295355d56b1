/*
 * Pairs an encoder and a decoder: encode maps F to T, and decode maps T back to F.
 */
package com.zaltanix.iot.common.codec;

public abstract class Codec<F, T>
        implements
        Encoder<F, T>,
        Decoder<T, F> {
}
