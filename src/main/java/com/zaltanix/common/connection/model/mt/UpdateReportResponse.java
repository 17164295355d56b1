package com.zaltanix.common.connection.model.mt;

/**
 * The terminal's answer to one firmware line (FE 68 frame): result byte 8, 0 taken, 1 to resend.
 */
public class UpdateReportResponse extends BaseMtControlResponse {
    /**
     * 1 asks for the same line again, not the next one.
     */
    private int result;

    public int getResult() { return result; }

    public void setResult(int result) { this.result = result; }
}
