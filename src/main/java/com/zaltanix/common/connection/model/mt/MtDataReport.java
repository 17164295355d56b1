package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.BaseIridiumReport;
import com.zaltanix.common.connection.model.ParseByte;

/**
 * MT data frame (head IEI 0x05) of the old format: message number at bytes 7-8, data from byte 11
 * up to the frame's last byte, which is left out.
 */
public class MtDataReport extends BaseIridiumReport {
    @ParseByte(start = 7, length = 2)
    private int msgNo;

    /**
     * length -1 stops before the frame's last byte, so data is the frame length minus 12, e.g. 28
     * bytes of a 40-byte frame.
     */
    @ParseByte(start = 11, length = -1)
    private byte[] data;

    public int getMsgNo() { return msgNo; }

    public void setMsgNo(int msgNo) { this.msgNo = msgNo; }

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data; }
}
