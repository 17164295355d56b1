/*
 * Two connection types, VL200 and Vl250, each declared with an int argument.
 */
package com.zaltanix.common.model;

public enum VlConnectionType {
    VL200(1),
    Vl250(2);
    VlConnectionType(int intType) {
    }
}
