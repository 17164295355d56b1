/*
 * Row type for the xUtils table ts_area, one row per area under a caller-supplied string key. Each
 * row stores a name, a center as longitude and latitude doubles, and a points string. The public
 * no-argument constructor lets xUtils build instances when it reads rows.
 */
package com.zaltanix.common.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 区域
 */
@Table(name = "ts_area")
public class DbAreaModel {
    /**
     * autoGen is false, so the key must be set before saving; xUtils does not generate it.
     */
    @Column(name = "key", isId = true, autoGen = false)
    private String key;
    @Column(name = "areaName")
    private String areaName;
    @Column(name = "lonCenter")
    private double lonCenter;
    @Column(name = "latCenter")
    private double latCenter;
    /**
     * Kept as one string; no format is checked here.
     */
    @Column(name = "points")
    private String points;

    public void setKey(String key) {
        this.key = key;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setLonCenter(double lonCenter) {
        this.lonCenter = lonCenter;
    }

    public void setLatCenter(double latCenter) {
        this.latCenter = latCenter;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getKey() {
        return key;
    }

    public String getAreaName() {
        return areaName;
    }

    public double getLonCenter() {
        return lonCenter;
    }

    public double getLatCenter() {
        return latCenter;
    }

    public String getPoints() {
        return points;
    }

    /**
     * Lists every column, points included, for logging.
     */
    @Override
    public String toString() {
        return "DbAreaModel{" +
                "key='" + key + '\'' +
                ", areaName='" + areaName + '\'' +
                ", lonCenter=" + lonCenter +
                ", latCenter=" + latCenter +
                ", points='" + points + '\'' +
                '}';
    }

    public DbAreaModel() {
    }


}
