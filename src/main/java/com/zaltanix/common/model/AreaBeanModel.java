/*
 * Holds one sea area: a key, a display name, a center point and the list of outline points. All of
 * it is filled through setters.
 */
package com.zaltanix.common.model;

import java.util.List;

/**
 * A sea area as the area list gives it.
 */
public class AreaBeanModel {
    private String key;
    private String areaName;
    /**
     * The center is kept apart from the outline. Here lonCenter comes before latCenter, while
     * PointsBean keeps lat first.
     */
    private double lonCenter;
    private double latCenter;
    /**
     * The outline, in list order.
     */
    private List<PointsBean> points;

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getAreaName() { return areaName; }

    public void setAreaName(String areaName) { this.areaName = areaName; }

    public double getLonCenter() { return lonCenter; }

    public void setLonCenter(double lonCenter) { this.lonCenter = lonCenter; }

    public double getLatCenter() { return latCenter; }

    public void setLatCenter(double latCenter) { this.latCenter = latCenter; }

    public List<PointsBean> getPoints() { return points; }

    public void setPoints(List<PointsBean> points) { this.points = points; }
}
