package com.zaltanix.common.model;

/**
 * One point of a sea area's outline.
 */
public class PointsBean {
    /**
     * Doubles default to 0, so a missing coordinate reads as 0, not as absent.
     */
    private double lat;
    private double lon;

    public double getLat() { return lat; }

    public void setLat(double lat) { this.lat = lat; }

    public double getLon() { return lon; }

    public void setLon(double lon) { this.lon = lon; }
}
