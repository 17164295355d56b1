package com.zaltanix.weather.model;

import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.BaseResponse;

/**
 * The centre of the user's sea area, under the JSON key "r".
 */
public class AreaCheckCenter extends BaseResponse {
    @SerializedName("r")
    private AreaChekBean areaChekBean;

    public AreaChekBean getAreaChekBean() { return areaChekBean; }

    public void setAreaChekBean(AreaChekBean areaChekBean) { this.areaChekBean = areaChekBean; }

    public static class AreaChekBean {
        private double lat;
        private double lon;

        public double getLat() { return lat; }

        public void setLat(double lat) { this.lat = lat; }

        public double getLon() { return lon; }

        public void setLon(double lon) { this.lon = lon; }
    }
}
