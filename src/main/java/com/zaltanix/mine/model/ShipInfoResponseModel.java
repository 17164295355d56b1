/*
 * Wraps the ship detail payload found under JSON key "result" in a NewBaseResponse, exposing it
 * through one getter and one setter.
 */
package com.zaltanix.mine.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.NewBaseResponse;

public class ShipInfoResponseModel extends NewBaseResponse {

    @Expose
    @SerializedName("result")
    private ShipInfoModel shipInfoModel;

    public ShipInfoModel getShipInfoModel() {
        return shipInfoModel;
    }

    public void setShipInfoModel(ShipInfoModel shipInfoModel) {
        this.shipInfoModel = shipInfoModel;
    }


}
