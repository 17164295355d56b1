/*
 * Mutable holder for a network-available flag and a numeric network type.
 */
package com.zaltanix.common.model;

/**
 * 网络状态
 */

public class NetworkStatus {

    private boolean isNetWorkAvailable;
    /**
     * Starts at -1 rather than 0 until setNetworkType is called; availability starts false.
     */
    private int networkType = -1;

    public boolean isNetWorkAvailable() {
        return isNetWorkAvailable;
    }

    public void setNetWorkAvailable(boolean netWorkAvailable) {
        isNetWorkAvailable = netWorkAvailable;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
