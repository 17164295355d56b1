package com.zaltanix.weather.model;

import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.BaseResponse;
import com.zaltanix.common.model.PointsBean;

/**
 * The centre of the user's sea area, under the JSON key "r".
 */
public class AreaCheckCenter extends BaseResponse {
    @SerializedName("r")
    private PointsBean areaChekBean;

    public PointsBean getAreaChekBean() { return areaChekBean; }

    public void setAreaChekBean(PointsBean areaChekBean) { this.areaChekBean = areaChekBean; }
}
