/*
 * Carries a single upgrade failure flag, set when constructed and changeable later through
 * setFail.
 */
package com.zaltanix.mine.model;

public class UpgradeFailBean {

    private boolean isFail;

    public boolean isFail() {
        return isFail;
    }

    public UpgradeFailBean(boolean isFail) {
        this.isFail = isFail;
    }

    public void setFail(boolean fail) {
        isFail = fail;
    }
}
