/*
 * Gson response type that reads a list of AreaIconWeatherModel items from the JSON key "r", on top
 * of BaseResponse's fields.
 */
package com.zaltanix.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.BaseResponse;

import java.util.List;

public class AreaweatherResponse extends BaseResponse {

    /**
     * Null when the payload omits "r".
     */
    @Expose
    @SerializedName("r")
    private List<AreaIconWeatherModel> list;

    public List<AreaIconWeatherModel> getList() {
        return list;
    }

    public void setList(List<AreaIconWeatherModel> list) {
        this.list = list;
    }
}
