/*
 * Shows an alarm form where the user picks one alert type, sees the time and location, and sends
 * the alarm with a long press on the submit button. Coordinates come from one of two places. On a
 * satellite network, GPS events arrive through the two EventBus subscribers. Otherwise, the last
 * known device location is used. Both are stored in units of 1/600000 degree. The fragment must be
 * visible before submitting: that is when the form is reset and the location is fetched. start()
 * checks that a location is shown, and end() sends the alarm either through the satellite send
 * queue or through an HTTP call.
 */
package com.zaltanix.alert

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CompoundButton

import androidx.core.app.ActivityCompat

import com.baidu.mobstat.StatService
import com.zaltanix.common.base.BaseFragment
import com.zaltanix.common.base.BaseResponse
import com.zaltanix.common.connection.client.ConnectionClient
import com.zaltanix.common.connection.model.BaseMsg
import com.zaltanix.common.connection.model.mo.Communication
import com.zaltanix.common.connection.model.mt.GpsStatusResponse
import com.zaltanix.common.constant.AlertType
import com.zaltanix.common.constant.Constant
import com.zaltanix.common.constant.ContentType
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.constant.MsgType
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.api.ApiService
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.model.QueueMessage
import com.zaltanix.common.model.UserModel
import com.zaltanix.common.queue.SendMessageQueue
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.DateUtil
import com.zaltanix.common.utils.GsonUtil
import com.zaltanix.common.utils.IdWorker
import com.zaltanix.common.utils.LocationUtils
import com.zaltanix.common.utils.NetWorkUtil
import com.zaltanix.common.utils.PositionUtils
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.common.view.LongClickProgressBar
import com.zaltanix.iot.protocol.vl250.local.at.Vl250DynamicResp
import com.zaltanix.iot.protocolappdata.ao.AoAlarmReport

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.alert_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlertFragment : BaseFragment(), View.OnClickListener, LongClickProgressBar.OnLongClick {
    private val TAG = "AlertFragment"
    private val userModel: UserModel? =
        GlobalInstance.instance.user
    /**
     * Latitude and longitude in 1/600000 degree units, as written by initLocation and both
     * receivedGps methods. They stay 0.0 until a fix arrives.
     */
    private var lat = 0.0
    private var lon = 0.0
    /**
     * The type of the checkbox whose state changed last, set on uncheck as well as on check. FIRE
     * is only the value before any box changes.
     */
    private var alertType = AlertType.FIRE
    override fun setLayoutId(): Int {
        return R.layout.alert_fragment
    }

    override fun onActivityCreated(p0: Bundle?) {
        super.onActivityCreated(p0)
        // Registration is needed for the two receivedGps subscribers. It is balanced by unregister
        // in onDestroy; a view made again keeps the registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        // The submit button reports its long press through start(), end() and cancel() below.
        alert_submit_btn.setLongClickListener(this)
    }

    /**
     * Each time the page becomes visible, the selection is cleared, the content panel is hidden
     * and the location is requested again. The page statistics start and end calls are paired on
     * show and hide.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) {
            StatService.onPageStart(activity, getString(R.string.home_alert))
            initCheckStatus(true)
            initLocation()
        } else {
            StatService.onPageEnd(activity, getString(R.string.home_alert))
        }
    }

    private fun initView() {
        alert_fir.setOnClickListener(this)
        alert_collision.setOnClickListener(this)
        alert_fall.setOnClickListener(this)
        alert_stranded.setOnClickListener(this)
        alert_other.setOnClickListener(this)
        // Shows the location line with an empty value, so start() rejects a submit until a real
        // location string replaces it.
        alert_content_location.setText(getString(R.string.alert_content_location, ""))
        // All five listeners follow the same pattern. Each swaps its icon and writes its type into
        // alertType and the title, on both check and uncheck. Which type wins therefore depends on
        // the order in which the boxes change.
        alert_fir_checkbox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    alert_fir_img.setImageResource(R.drawable.alert_fire)
                } else {
                    alert_fir_img.setImageResource(R.drawable.alert_fire_uncheck)
                }
                alertType = AlertType.FIRE
                initContent(getString(R.string.alert_content_title, getString(R.string.alert_type_fir)))
            }
        })
        alert_collision_checkbox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    alert_collision_img.setImageResource(R.drawable.alert_collision)
                } else {
                    alert_collision_img.setImageResource(R.drawable.alert_collision_uncheck)
                }
                alertType = AlertType.COLLISION
                initContent(getString(R.string.alert_content_title, getString(R.string.alert_type_collision)))
            }
        })
        alert_fall_checkbox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    alert_fall_img.setImageResource(R.drawable.alert_fall)
                } else {
                    alert_fall_img.setImageResource(R.drawable.alert_fall_uncheck)
                }
                alertType = AlertType.FALL
                initContent(getString(R.string.alert_content_title, getString(R.string.alert_type_fall)))
            }
        })
        alert_stranded_checkbox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    alert_stranded_img.setImageResource(R.drawable.alert_stranded)
                } else {
                    alert_stranded_img.setImageResource(R.drawable.alert_stranded_uncheck)
                }
                alertType = AlertType.STRANDED
                initContent(getString(R.string.alert_content_title, getString(R.string.alert_type_stranded)))
            }
        })
        alert_other_checkbox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    alert_other_img.setImageResource(R.drawable.alert_other)
                } else {
                    alert_other_img.setImageResource(R.drawable.alert_other_uncheck)
                }
                alertType = AlertType.OTHERS
                initContent(getString(R.string.alert_content_title, getString(R.string.alert_type_other)))
            }
        })
    }

    /**
     * Unchecks all five boxes, and each one that was checked fires its listener. With isFirst, the
     * content panel is hidden; otherwise it is shown for the type about to be picked.
     */
    fun initCheckStatus(isFirst: Boolean = false) {
        if (isFirst) {
            alert_content.visibility = View.GONE
        } else {
            alert_content.visibility = View.VISIBLE
        }
        alert_fir_checkbox.isChecked = false
        alert_collision_checkbox.isChecked = false
        alert_fall_checkbox.isChecked = false
        alert_stranded_checkbox.isChecked = false
        alert_other_checkbox.isChecked = false
    }

    /**
     * Stamps the content with the current time, so the shown time is when the type was picked, not
     * when it is submitted.
     */
    private fun initContent(title: String) {
        alert_content_title.text = title
        alert_content_time.text = getString(R.string.alert_content_time, DateUtil.getStringDate())
    }

    /**
     * On a satellite network, nothing is returned here. lat/lon and the location line change only
     * when a receivedGps event arrives. Otherwise, the last known location is used. If there is
     * none, the form is reset and the panel hidden, which leaves the location line as it was.
     */
    private fun initLocation() {
        if (NetWorkUtil.isSatNetwork(activity)) {
            ConnectionClient.getInstance().getGps()
        } else {
            LocationUtils.getLocation()?.let {
                // Coordinates are kept in 1/600000 degree units
                lat = it.latitude * 600000
                // A latitude of 31.5 degrees becomes 18,900,000.
                lon = it.longitude * 600000
                alert_content_location.text = getString(R.string.alert_content_location, PositionUtils.showLocation(it.latitude, it.longitude))
            } ?: initCheckStatus(true)
        }
    }

    private fun applyLocation() {
        ActivityCompat.requestPermissions(
            activity!!,
            arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"),
            0
        )
    }

    /**
     * initCheckStatus() first unchecks every box, so the toggle that follows always checks the
     * tapped one. For example, if collision is checked and fall is tapped, unchecking collision
     * sets alertType to COLLISION, then checking fall sets it to FALL, which is the final value.
     */
    override fun onClick(p0: View?) {
        when (p0!!.getId()) {
            R.id.alert_fir -> {
                initCheckStatus()
                alert_fir_checkbox.isChecked = !alert_fir_checkbox.isChecked
            }
            R.id.alert_collision -> {
                initCheckStatus()
                alert_collision_checkbox.isChecked =
                    !alert_collision_checkbox.isChecked
            }
            R.id.alert_fall -> {
                initCheckStatus()
                alert_fall_checkbox.isChecked =
                    !alert_fall_checkbox.isChecked
            }
            R.id.alert_stranded -> {
                initCheckStatus()
                alert_stranded_checkbox.isChecked =
                    !alert_stranded_checkbox.isChecked
            }
            R.id.alert_other -> {
                initCheckStatus()
                alert_other_checkbox.isChecked =
                    !alert_other_checkbox.isChecked
            }
        }
    }

    /**
     * The press is accepted only if the location line contains "N,". The empty placeholder from
     * initView fails this check, which shows a toast and resets the button.
     */
    override fun start() {
        if (!alert_content_location.text.contains("N,")) {
            ToastUtils.showToast(activity!!, getString(R.string.alert_location_error))
            alert_submit_btn.reset()
        }
    }

    /**
     * Sending happens only when the long press completes.
     */
    override fun end() {
        submit()
    }

    override fun cancel() {

    }

    /**
     * Nothing is sent without a logged-in user. The satellite network is checked before the normal
     * network, so on a satellite connection the HTTP path is never taken.
     */
    private fun submit() {
        GlobalInstance.instance.user?.let {
            // The pattern "#" prints whole numbers with no grouping or decimals. For example,
            // 72884220.4 becomes "72884220".
            val df = DecimalFormat("#")
            // This one id is written into the satellite report and appears twice in the HTTP
            // parameter.
            val alarmSn = IdWorker.getId()
            // Tilde-separated text: type, lon, lat, an empty field, then epoch seconds, for
            // example "<type>~72884220~18900000~~<seconds>".
            val param = (alertType.value.toString() + "~" + df.format(lon) + "~" + df.format(lat) + "~" + "~" + System.currentTimeMillis() / 1000)
            if (NetWorkUtil.isSatNetwork(activity)) {
                val queueMessage = QueueMessage(0, System.currentTimeMillis(), 0, IdWorker.getId().toString())
                // The report carries the coordinates as Int. A longitude of at most 180 degrees
                // gives 108,000,000, which fits an Int.
                queueMessage.aoBaseReport = AoAlarmReport(
                    System.currentTimeMillis(),
                    df.format(lon).toInt(),
                    df.format(lat).toInt(),
                    it.mmsi,
                    alarmSn,
                    System.currentTimeMillis(),
                    alertType.value,
                    "".toByteArray(),
                    0,
                    it.sourceId.toInt()
                )
                // The tilde text is wrapped twice. It is first serialized as JSON inside the
                // BaseMsg content, and the BaseMsg itself is then serialized into
                // queueMessage.str.
                val communication = Communication().also { commun ->
                    commun.content = param
                }
                val msg =
                    BaseMsg().also { msg ->
                        msg.fromId = it.id
                        // The message is addressed to Constant.ADMINUSERID, and its tag is "01"
                        // followed by a UUID.
                        msg.toId = Constant.ADMINUSERID
                        msg.msgType = MsgType.EVENT_PACKAGE
                        msg.contentType = ContentType.ALARM
                        msg.tag = "01" + AndroidUtil.getUUID()
                        msg.content = GsonUtil.toJson(communication, true)
                    }

                queueMessage.str = GsonUtil.toJson(msg, true)

                // The queued item carries both the structured aoBaseReport and the JSON string
                // built above.
                SendMessageQueue.getInstance().addMessage(queueMessage)
                // The message is only queued here, not confirmed as sent. After 1000 ms the
                // success toast is shown and the form is reset regardless, if the page is still
                // there.
                Handler().postDelayed(Runnable {
                    if (view == null) return@Runnable
                    ToastUtils.showToast(
                        activity!!,
                        getString(R.string.alert_submit_success)
                    )
                    initCheckStatus(true)
                    alert_submit_btn.reset()
                }, 1000)
            } else if (NetWorkUtil.isNetworkNormal(activity)) {
                // Pipe-separated fields: "1", epoch seconds, type, lon, lat, an empty field, mmsi,
                // alarmSn, user id, alarmSn again, then milliseconds. The replace call removes
                // every "null" substring, so a field that prints as null is left empty.
                val param =
                    ("1|" + System.currentTimeMillis() / 1000 + "|" + alertType.value + "|" + df.format(lon) + "|" + df.format(
                        lat
                    )
                            + "||" + it.mmsi + "|" + alarmSn + "|" + it.id + "|" + alarmSn + "|" + System.currentTimeMillis()).replace(
                        "null",
                        ""
                    )

                // The request goes through the client built for Type.OLD. The ProgressSubscriber
                // is tied to the activity.
                HttpClientFactory.get(ApiService::class.java, Type.OLD)
                    .setAlert(param)
                    .compose(rxSchedulerHelper())
                    .subscribe(
                        ProgressSubscriber(
                            activity!!,
                            object : SubscriberListener<BaseResponse?> {
                                override fun onSuccess(data: BaseResponse?) {
                                    // Only an errorCode equal to "" counts as success. With null
                                    // or any other code, no toast is shown and the button is not
                                    // reset here.
                                    if (data?.errorCode == "") {
                                        ToastUtils.showToast(
                                            activity!!,
                                            getString(R.string.alert_submit_success)
                                        )
                                        // Unlike the satellite path, the toast is shown right
                                        // away, and only the form reset waits 1000 ms.
                                        Handler().postDelayed(Runnable {
                                            if (view == null) return@Runnable
                                            initCheckStatus(true)
                                            alert_submit_btn.reset()
                                        }, 1000)
                                    }
                                }

                                override fun onFailure(e: Throwable?) {
                                }
                            })
                    )
            } else {
            }
        }
    }

    /**
     * This response already holds coordinates in 1/600000 degree units. They are stored as they
     * are, only turned into Double, and divided by 600000 for display. For example, 18,900,000 is
     * shown as 31.5. Delivery is on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedGps(status: GpsStatusResponse?) {
        status?.let {
            lat = it.lat * 1.0
            lon = it.lon * 1.0
            alert_content_location.text =
                getString(
                    R.string.alert_content_location, PositionUtils.showLocation(
                        it.lat.times(
                            1.0
                        ).div(600000), it.lon.times(1.0).div(600000)
                    )
                )
        }
    }

    /**
     * This event holds coordinates in degrees. They are scaled by 600000 for storage, so both
     * subscribers leave lat/lon in the same units that submit() formats.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedGps(resp: Vl250DynamicResp?) {
        resp?.let {
            lat = it.lat * 600000
            lon = it.lon * 600000
            alert_content_location.text =
                getString(
                    R.string.alert_content_location, PositionUtils.showLocation(
                        it.lat,
                        it.lon
                    )
                )
        }
    }

    /**
     * Ends the EventBus registration made in onActivityCreated, so no GPS events reach this
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
