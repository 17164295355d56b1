/*
 * Contract for constants that each map to one byte value.
 */
package com.zaltanix.iot.protocol;

public interface EnumByte {

    byte value();
}
