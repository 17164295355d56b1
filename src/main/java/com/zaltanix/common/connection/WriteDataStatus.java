/*
 * Outcome values that writeData returns for a queued message.
 */
package com.zaltanix.common.connection;

public enum WriteDataStatus {
    FAILED, SUCCESS,FULL
}
