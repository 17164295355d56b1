/*
 * Shows a ship's archive details for the current user. initView makes the image row open
 * ShipImgInfoActivity. initData asks MineApiService for details keyed by the user's id and mmsi,
 * and a successful reply goes to initViewData, which fills seven TextViews. The user is read once
 * from GlobalInstance when the activity is constructed, so a later change there is not seen by
 * this screen.
 */
package com.zaltanix.mine.ui.activity

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.model.UserModel
import com.zaltanix.mine.R
import com.zaltanix.mine.api.MineApiService
import com.zaltanix.mine.model.ShipInfoModel
import com.zaltanix.mine.model.ShipInfoResponseModel

class ShipInfoActivity : ToolBarActivity(){

    /** 用户模型 */
    val userMode: UserModel? = GlobalInstance.instance.user

    override fun getLayoutId(): Int {
        return R.layout.mine_ship_info
    }

    override fun initView() {
        super.initView()
        // Tapping the image row only starts ShipImgInfoActivity, with no extras put on the intent.
        findViewById<LinearLayout>(R.id.mine_ship_img).setOnClickListener {
            val intent = Intent(this@ShipInfoActivity,ShipImgInfoActivity::class.java)
            startActivity(intent)
        }

    }

    override fun initData() {
        //获取船舶资料信息
        HttpClientFactory.get(MineApiService::class.java , Type.FINISH)
            .getShipDetails(userMode!!.id,userMode!!.mmsi)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this,object :
                SubscriberListener<ShipInfoResponseModel> {
                override fun onSuccess(data: ShipInfoResponseModel?) {
                    // Only errorCode "0" fills the views. Any other code, a null reply or a call
                    // to the empty onFailure leaves the layout's own texts in place.
                    if (data?.errorCode == "0") {
                        initViewData(data.shipInfoModel)
                    }
                }
                override fun onFailure(throwable: Throwable?) {

                }
            }))
    }

    /**
     * Each field goes through the same two checks: null or an empty string shows "-", and any
     * other value shows its toString(). For example, shipLength "32.5" shows 32.5 and "" shows -.
     */
    private fun initViewData(shipInfoModel: ShipInfoModel){
        findViewById<TextView>(R.id.mine_ship_long).text =
            if(shipInfoModel.shipArchives.shipLength!=null) if(shipInfoModel.shipArchives.shipLength!="")  shipInfoModel.shipArchives.shipLength.toString()  else  "-" else "-"
        findViewById<TextView>(R.id.mine_ship_width).text =
            if(shipInfoModel.shipArchives.shipWide!=null) if(shipInfoModel.shipArchives.shipWide!="")  shipInfoModel.shipArchives.shipWide.toString()   else  "-" else  "-"
        findViewById<TextView>(R.id.mine_ship_height).text =
            if(shipInfoModel.shipArchives.shipDepth!=null) if(shipInfoModel.shipArchives.shipDepth!="") shipInfoModel.shipArchives.shipDepth.toString()  else  "-" else "-"
        findViewById<TextView>(R.id.mine_ship_power).text =
            if(shipInfoModel.shipArchives.shipPower!=null) if(shipInfoModel.shipArchives.shipPower!="") shipInfoModel.shipArchives.shipPower.toString()   else "-" else "-"
        findViewById<TextView>(R.id.mine_ship_material).text =
            if(shipInfoModel.shipArchives.shipMaterialQuality!=null) if(shipInfoModel.shipArchives.shipMaterialQuality!="") shipInfoModel.shipArchives.shipMaterialQuality .toString()  else "-" else "-"
        findViewById<TextView>(R.id.mine_ship_time).text =
            if(shipInfoModel.shipArchives.buildTime!=null)  if(shipInfoModel.shipArchives.buildTime!="") shipInfoModel.shipArchives.buildTime.toString()   else "-" else "-"
        findViewById<TextView>(R.id.mine_ship_cast).text =
            if(shipInfoModel.shipArchives.shipValue!=null) if(shipInfoModel.shipArchives.shipValue!="")  shipInfoModel.shipArchives.shipValue.toString()   else  "-" else  "-"
    }
}
