/*
 * Receives the software version reply: an int at byte 8, one area byte at 9, two raw 48-byte
 * version blocks at 10–57 and 58–105, and a check byte at 106. ParseByteUtil skips fields that run
 * past the end, so a buffer too short for a block leaves that array null.
 */
package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.ParseByte;

public class EquipVersionResponse extends BaseMtControlResponse {
    //  本地 区域  01 国内 02国外
    @ParseByte(start = 8)
    private int type;
    /**
     * Because this is a byte field, ParseByteUtil stores bytes[9] alone.
     */
    @ParseByte(start = 9)
    private byte area;
    //  boot version
    @ParseByte(start = 10, length = 48)
    private byte[] bootVersion;
    //    app version
    @ParseByte(start = 58,length = 48)
    private byte[] appVersion;

    @ParseByte(start = 106)
    private byte checkCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte getArea() {
        return area;
    }

    public void setArea(byte area) {
        this.area = area;
    }

    /**
     * Returns the array ParseByteUtil allocated rather than a copy, so a caller that modifies it
     * changes this object.
     */
    public byte[] getBootVersion() {
        return bootVersion;
    }

    public void setBootVersion(byte[] bootVersion) {
        this.bootVersion = bootVersion;
    }

    public byte[] getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(byte[] appVersion) {
        this.appVersion = appVersion;
    }

    public byte getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(byte checkCode) {
        this.checkCode = checkCode;
    }
}
