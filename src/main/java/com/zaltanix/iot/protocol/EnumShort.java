/*
 * Contract for constants that each map to one short value.
 */
package com.zaltanix.iot.protocol;

public interface EnumShort {

    short value();
}
