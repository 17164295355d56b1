package com.zaltanix.weather.model;

import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.BaseResponse;
import com.zaltanix.common.model.PointsBean;

/**
 * The centre of the user's sea area, under the JSON key "r".
 */
public class AreaCheckCenter extends BaseResponse {
    /**
     * Gson maps the key "r" to this field. If the key is missing, the field stays null.
     */
    @SerializedName("r")
    private PointsBean areaCenter;

    public PointsBean getAreaCenter() { return areaCenter; }

    public void setAreaCenter(PointsBean areaCenter) { this.areaCenter = areaCenter; }
}
