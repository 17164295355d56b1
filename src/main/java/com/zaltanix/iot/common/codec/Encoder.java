/*
 * Single-method contract that turns a value of type F into type T.
 */
package com.zaltanix.iot.common.codec;

public interface Encoder<F, T> {

    T encode(F from);
}
