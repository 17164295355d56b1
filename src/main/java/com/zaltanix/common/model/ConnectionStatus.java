/*
 * Pairs a connected flag with a VlConnectionType; the constructor sets both, and setters can
 * change them later.
 */
package com.zaltanix.common.model;

public class ConnectionStatus {
    public VlConnectionType getNetWorkType() {
        return netWorkType;
    }

    public void setNetWorkType(VlConnectionType netWorkType) {
        this.netWorkType = netWorkType;
    }

    private VlConnectionType netWorkType;

    public boolean isConn() {
        return isConn;
    }

    public ConnectionStatus(boolean isConn, VlConnectionType netWorkType) {
        this.isConn = isConn;
        this.netWorkType = netWorkType;
    }

    public void setConn(boolean conn) {
        isConn = conn;
    }

    /**
     * The only constructor assigns this, so the default false is never what a caller sees.
     */
    private boolean isConn;
}
