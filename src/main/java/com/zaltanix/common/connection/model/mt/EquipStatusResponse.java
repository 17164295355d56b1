/*
 * Receives the device status reply as ParseByteUtil fills it. Six integer fields start at bytes 8
 * through 13, followed by two 15-byte IMEI strings decoded as UTF-8 at bytes 14–28 and 29–43.
 * ParseByteUtil skips any field whose range runs past the buffer, so a reply shorter than 44 bytes
 * leaves imei2 null. For example, a 40-byte reply sets imei1 (range end 29) but not imei2 (range
 * end 44).
 */
package com.zaltanix.common.connection.model.mt;

import com.zaltanix.common.connection.model.ParseByte;

/**
 * Every status value is stored as a raw integer; this class neither interprets nor range-checks
 * any code.
 */
public class EquipStatusResponse extends BaseMtControlResponse {

    //    设备状态
    @ParseByte(start = 8)
    private int equipStatus;
    //    网络状态
    @ParseByte(start = 9)
    private int netStatus;
    //    信号强度
    @ParseByte(start = 10)
    private int signalIntensity;
    //    Gps状态
    @ParseByte(start = 11)
    private int gpsStatus;
    //   电压
    @ParseByte(start = 12)
    private int voltage;
    //    供电状态
    @ParseByte(start = 13)
    private int powerSupplyState;
    //    Imei1
    @ParseByte(start = 14, length = 15)
    private String imei1;
    //    Imei2
    @ParseByte(start = 29, length = 15)
    private String imei2;

    public int getEquipStatus() {
        return equipStatus;
    }

    public void setEquipStatus(int equipStatus) {
        this.equipStatus = equipStatus;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getPowerSupplyState() {
        return powerSupplyState;
    }

    public void setPowerSupplyState(int powerSupplyState) {
        this.powerSupplyState = powerSupplyState;
    }

    /**
     * Holds all 15 bytes decoded as UTF-8, so any padding or zero bytes in the reply stay inside
     * the string.
     */
    public String getImei1() {
        return imei1;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    /**
     * Is null whenever the reply ends before byte 44.
     */
    public String getImei2() {
        return imei2;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }
}
