package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.ParseByte;

/**
 * Answer to the download-mode query (IEI 0x33): 0 inner, 1 outer.
 */
public class DownloadModeResponse extends BaseMtControlResponse {
    /**
     * Byte 8 is the first payload byte: 0 means inner, 1 means outer.
     */
    @ParseByte(start = 8)
    private int result;

    public int getResult() { return result; }

    public void setResult(int result) { this.result = result; }
}
