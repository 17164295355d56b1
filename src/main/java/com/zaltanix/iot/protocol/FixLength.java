/*
 * Contract for types that report a fixed length as an int.
 */
package com.zaltanix.iot.protocol;

public interface FixLength {

    int length();
}
