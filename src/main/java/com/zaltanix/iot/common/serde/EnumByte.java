/*
 * Contract for constants that each map to one wire byte.
 */
package com.zaltanix.iot.common.serde;

public interface EnumByte {

    byte value();
}
