/*
 * Gson response type that reads its area list from the JSON key "r"; the remaining fields come
 * from BaseResponse.
 */
package com.zaltanix.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.BaseResponse;

import java.util.List;

public class AreaListResponse extends BaseResponse {


    /**
     * Stays null when the payload has no "r" key.
     */
    @Expose
    @SerializedName("r")
    private List<AreaBeanModel> areaBeanModels;

    public List<AreaBeanModel> getAreaBeanModels() {
        return areaBeanModels;
    }

    public void setAreaBeanModels(List<AreaBeanModel> areaBeanModels) {
        this.areaBeanModels = areaBeanModels;
    }
}
