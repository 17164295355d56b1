/*
 * Gson response that reads a list of LocationWeatherBean from JSON "r", on top of BaseResponse's
 * fields.
 */
package com.zaltanix.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.BaseResponse;

import java.util.List;

public class LocationWeatherModel extends BaseResponse {

    /**
     * Stays null when the payload omits "r".
     */
    @Expose
    @SerializedName("r")
    private List<LocationWeatherBean> r;
    public List<LocationWeatherBean> getR() {
        return r;
    }
    public void setR(List<LocationWeatherBean> r) {
        this.r = r;
    }
}
