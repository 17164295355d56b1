/*
 * Mutable value holding an upgrade's progress, overTime, success flag and current mode; its
 * setters change it in place with no range checks.
 */
package com.zaltanix.mine.model;

public class UpgradeProgress {
    private int progress;
    private int overTime;
    private boolean isSuccess;

    private int currentMode;

    /**
     * Leaves every field at its default: progress, overTime and currentMode are 0 and isSuccess is
     * false.
     */
    public UpgradeProgress() {
    }

    /**
     * Sets only progress and overTime, so isSuccess stays false and currentMode stays 0.
     */
    public UpgradeProgress(int progress, int overTime) {
        this.progress = progress;
        this.overTime = overTime;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getProgress() {
        return progress;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }
}
