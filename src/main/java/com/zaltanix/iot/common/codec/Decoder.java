/*
 * Single-method contract that turns a value of type T into type F.
 */
package com.zaltanix.iot.common.codec;

public interface Decoder<T, F> {

    F decode(T to);
}
