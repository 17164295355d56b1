/*
 * Contract for constants that map to a text value and also report a size.
 */
package com.zaltanix.iot.protocol;

public interface EnumText
        extends
        SizeOfValue {

    String value();
}
