/*
 * Shows a connected device's status and firmware versions by asking ConnectionClient for them and
 * drawing the replies that arrive over EventBus on the main thread. initView registers the
 * activity before it sends the status request and, 200 ms later, the version request; onDestroy
 * unregisters it. Two reply families share the same text views. EquipStatusResponse and
 * EquipVersionResponse fill the indoor/outdoor layout, while Vl250EquipStatusResp and
 * Vl250FirmVersionResp fill the VL250 layout. initViewStatus switches which version rows are
 * visible for the family that last replied.
 */
package com.zaltanix.mine.ui.activity

import android.os.Handler
import android.view.View
import android.widget.TextView
import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.common.connection.client.ConnectionClient
import com.zaltanix.common.connection.model.mt.EquipStatusResponse
import com.zaltanix.common.connection.model.mt.EquipVersionResponse
import com.zaltanix.iot.protocol.vl250.local.at.Vl250EquipStatusResp
import com.zaltanix.iot.protocol.vl250.local.at.Vl250FirmVersionResp
import com.zaltanix.mine.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EquipStatusActivity : ToolBarActivity() {
    override fun getLayoutId(): Int = R.layout.mine_equip_status

    override fun initView() {
        // Registration comes before the requests below, so a reply that is posted at once still
        // reaches the subscribers.
        EventBus.getDefault().register(this)
        ConnectionClient.getInstance().getEquipStatus()
        // Handler() binds to the calling thread's looper, here the main thread, so the version
        // query is sent 200 ms after the status query rather than together with it.
        Handler().postDelayed({
            ConnectionClient.getInstance().getVersion()
        }, 200)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEquipStatus(equipStatusResponse: EquipStatusResponse) {
        // Mode 0 shows the indoor and outdoor version rows and hides the VL250 row before the
        // status fields are filled.
        initViewStatus(0)
        equipStatusResponse.run {
            findViewById<TextView>(R.id.mine_text_status_net_state).text =
                if (netStatus == 1)
                    getString(R.string.mine_text_status_register)
                else
                    getString(R.string.mine_text_status_unregister)
            findViewById<TextView>(R.id.mine_text_status_signal).text =
                signalIntensity.toString()
            findViewById<TextView>(R.id.mine_text_status_gps).text =
                if (gpsStatus == 1) getString(R.string.mine_text_status_locate) else getString(
                    R.string.mine_text_status_un_locate
                )
            // Here 0 means external power supply and every other value means battery, while
            // gpsStatus above uses 1 for located.
            findViewById<TextView>(R.id.mine_text_status_power).text =
                if (powerSupplyState == 0) getString(R.string.mine_text_status_power_supply) else getString(
                    R.string.mine_text_status_battery
                )
            findViewById<TextView>(R.id.mine_text_status_imei).text = imei1
        }
    }

    /**
     * 250内门更新状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStatus(equipStatusResponse: Vl250EquipStatusResp) {
        // Mode 1 hides the indoor/outdoor rows and shows the VL250 version row, because this reply
        // comes from a VL250.
        initViewStatus(1)
        equipStatusResponse.run {
            findViewById<TextView>(R.id.mine_text_status_net_state).text =
                if (netStatus.value().toInt() == 1)
                    getString(R.string.mine_text_status_register)
                else
                    getString(R.string.mine_text_status_unregister)
            findViewById<TextView>(R.id.mine_text_status_signal).text = signal.toString()
            findViewById<TextView>(R.id.mine_text_status_gps).text =
                if (gpsStatus.value().toInt() == 1) getString(R.string.mine_text_status_locate) else getString(
                    R.string.mine_text_status_un_locate
                )
            findViewById<TextView>(R.id.mine_text_status_power).text =
                if (powerStatusInner.value().toInt() == 0) getString(R.string.mine_text_status_power_supply) else getString(
                    R.string.mine_text_status_battery
                )
            findViewById<TextView>(R.id.mine_text_status_imei).text = imei.id
        }
    }

    /**
     * Any type other than 1 falls into the indoor/outdoor layout, so only 1 selects the VL250
     * layout.
     */
    private fun initViewStatus(type: Int) {
        if (type == 1) {
            //250内门
            findViewById<TextView>(R.id.text_status_outdoor_left).visibility = View.GONE
            findViewById<TextView>(R.id.text_status_indoor_left).visibility = View.GONE
            findViewById<TextView>(R.id.mine_text_status_outdoor).visibility = View.GONE
            findViewById<TextView>(R.id.mine_text_status_indoor).visibility = View.GONE
            findViewById<TextView>(R.id.text_vl250_version_left).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_vl250_version_right).visibility = View.VISIBLE
        } else {
            //外门、内门
            findViewById<TextView>(R.id.text_status_outdoor_left).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_status_indoor_left).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mine_text_status_outdoor).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mine_text_status_indoor).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_vl250_version_left).visibility = View.GONE
            findViewById<TextView>(R.id.text_vl250_version_right).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveResponse(response: EquipVersionResponse) {
        // The byte array is split on dashes. With more than two parts, the text after HDV in the
        // second part becomes the version and the first 8 chars of the third part become the date:
        // "X-FOOHDV12-ABCDEFGHIJ" gives version "12" and date "ABCDEFGH". With fewer parts both
        // stay empty, giving "VL200-M-HDV-".
        val appVersion = String(response.appVersion).split("-")
        var version = ""
        var date = ""
        if (appVersion.size > 2) {
            version = appVersion[1].split("HDV")[1]
            date = appVersion[2].substring(0, 8)
        }
        // Type 0 fills the indoor row with the WIFI label; any other type fills the outdoor row
        // with the M label.
        if (response.type == 0) {
            findViewById<TextView>(R.id.mine_text_status_indoor).text =
                "VL200-WIFI-HDV$version-$date"
        } else {
            findViewById<TextView>(R.id.mine_text_status_outdoor).text =
                "VL200-M-HDV$version-$date"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveResponse(response: Vl250FirmVersionResp?) {
        // A null reply is ignored and leaves the VL250 version text as it was.
        response?.let {
            findViewById<TextView>(R.id.text_vl250_version_right).text = it.versionName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initView, so the destroyed activity receives no
        // further events.
        EventBus.getDefault().unregister(this)
    }
}
