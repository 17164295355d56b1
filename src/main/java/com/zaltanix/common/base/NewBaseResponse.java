package com.zaltanix.common.base;

/**
 * Common part of the answers of the FishingBoatManage host.
 */
public class NewBaseResponse {
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() { return errorCode; }

    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }

    public String getErrorMessage() { return errorMessage; }

    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}
