/*
 * Plain two-state outcome, OK or ERROR, carrying no byte code.
 */
package com.zaltanix.iot.protocol.vl250.code;

public enum ErrorCode {

    OK,
    ERROR
}
