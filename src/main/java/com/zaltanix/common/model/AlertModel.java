/*
 * Plain holder for an alarm record: its type as text and as a code, a time, a position as latitude
 * and longitude strings, and a ship name.
 */
package com.zaltanix.common.model;

public class AlertModel {
    private String alarmType;
    private int alarmTypeCode;
    /**
     * Two accessor pairs share this field: getAlertTime/setAlertTime and getSendTime/setSendTime
     * read and write the same value, so setting one changes the other.
     */
    private long alertTime;
    /**
     * Coordinates are kept as strings; no parsing or range check happens here.
     */
    private String latitude;
    private String longitude;
    private String shipName;

    public long getAlertTime() {
        return alertTime;
    }

    public String getShipName() {
        return shipName;
    }

    public void setAlertTime(long alertTime) {
        this.alertTime = alertTime;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmTypeCode() {
        return alarmTypeCode;
    }

    public void setAlarmTypeCode(int alarmTypeCode) {
        this.alarmTypeCode = alarmTypeCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public long getSendTime() {
        return alertTime;
    }

    public void setSendTime(long sendTime) {
        this.alertTime = sendTime;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
