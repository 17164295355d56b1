/*
 * Lists connection sources; the int code passed in is not stored.
 */
package com.zaltanix.iot.protocolappdata.enums;

/**
 * 链接来源，比如Conbox。
 *
 */
public enum ConnectionType {
    /** Conbox */
    CONBOX(0),
    VL200(1),
    VL250(2);

    ConnectionType(int code) {
    }
}
