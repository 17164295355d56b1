package com.zaltanix.common.connection.model.mo;

import com.zaltanix.common.utils.ByteUtil;

/**
 * Frame is header, two-byte length, two-byte line number, data, checksum and tail byte.
 */
public class UpdateReport {

    private byte[] header = new byte[]{(byte) 0xfe, 0x68, 0x1f};
    /**
     * Base value before data is added; getBytes sends it plus data.length.
     */
    private int length = 6;
    private byte tail = 0x16;
    private byte checkCode;
    private int lineNo;
    private byte[] data;


    public UpdateReport(int lineNo, byte[] data) {
        this.lineNo = lineNo;
        this.data = data;
    }

    public byte[] getBytes() {
        // Both two-byte values are emitted low byte first by swapping the ByteUtil output.
        byte[] lineBytes = ByteUtil.getBytes(lineNo, 2);

        // With 10 bytes of data the length is 16, however often the frame is built.
        byte[] lengthBytes = ByteUtil.getBytes(length + data.length, 2);
        byte[] full = ByteUtil.concat(new byte[]{lengthBytes[1], lengthBytes[0], lineBytes[1], lineBytes[0]}, data);
        // The checksum covers length, line number and data plus an extra 0x01, but not the header.
        byte[] checkCodeBytes = ByteUtil.concat(full, new byte[]{0x01});
        checkCode = ByteUtil.getSumCheck(checkCodeBytes);
        full = ByteUtil.concat(header, full);
        return ByteUtil.concat(full, new byte[]{checkCode, tail});
    }

}
