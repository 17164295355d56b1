/*
 * Contract for types that report a size as an int.
 */
package com.zaltanix.iot.protocol;

public interface SizeOfValue {

    int size();
}
