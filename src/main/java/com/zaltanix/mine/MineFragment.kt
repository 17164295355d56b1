/*
 * Runs the "mine" tab of the app: it shapes the menu to the user's ship or shore role, opens the
 * matching screens on click, and drives four server calls. These are logout, app version check,
 * and reading and writing a weather setting. Each call goes through HttpClientFactory with the OLD
 * type and rxSchedulerHelper, then into a ProgressSubscriber whose listener updates the UI. The
 * user snapshot taken at construction supplies the id that the logout and weather calls send.
 * onActivityCreated must run first, because it wires the click handlers and the switch listener
 * that the later calls rely on.
 */
package com.zaltanix.mine

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch

import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mobstat.StatService
import com.zaltanix.common.base.BaseFragment
import com.zaltanix.common.base.BaseResponse
import com.zaltanix.common.connection.client.ConnectionClient
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.constant.Roles
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.listener.OnDialogListener
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.DialogUtils
import com.zaltanix.common.utils.MMKVUtils
import com.zaltanix.common.utils.NetWorkUtil
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.mine.api.MineApiService
import com.zaltanix.mine.model.UpdateVersionModel
import com.zaltanix.mine.model.WeatherSettingModel
import com.zaltanix.mine.service.UpdateService
import com.zaltanix.mine.ui.activity.AboutActivity
import com.zaltanix.mine.ui.activity.EquipStatusActivity
import com.zaltanix.mine.ui.activity.FeedBackActivity
import com.zaltanix.mine.ui.activity.ShipInfoActivity
import com.zaltanix.mine.ui.activity.UpdatePassActivity
import com.zaltanix.mine.ui.activity.UpgradeActivity
import com.zaltanix.mine.ui.activity.UserInfoActivity

/**
 * Acts as its own click listener, so every menu row registered in onActivityCreated is handled by
 * the single when-branch in onClick.
 */
class MineFragment : BaseFragment(), View.OnClickListener {

    /**
     * Read once when the fragment is constructed, so a user changed later in GlobalInstance is not
     * seen here. If it is null, the role checks match no branch and every `userModel!!` below
     * throws.
     */
    private val userModel = GlobalInstance.instance.user

    override fun setLayoutId(): Int {
        return R.layout.mine_fragment
    }

    /**
     * Pairs page start and end statistics with visibility. Each time the tab becomes visible on a
     * normal network, it refetches the weather setting so the switch matches the server.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible){
            StatService.onPageStart(activity,getString(R.string.home_mine))
        }else{
            StatService.onPageEnd(activity,getString(R.string.home_mine))
        }
        // `activity!!` throws if this runs while the fragment is detached.
        if (isVisible && NetWorkUtil.isNetworkNormal(activity!!)) {
            getWeatherStatus()
        }
    }

    /**
     * Only SHIP and SHORE are handled. Any other role, or a null user, leaves the rows at whatever
     * visibility the layout declares.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Ship users get the boat, device and upgrade rows and lose the weather row. Shore users
        // get the reverse.
        if (userModel?.shipOrShore == Roles.SHIP) {
            requireView().findViewById<LinearLayout>(R.id.mine_fragment_boatInfo).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mine_fragment_deviceInfo).visibility =
                    View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mine_fragment_upgradeDevice)
                    .visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mine_fragment_weather).visibility = View.GONE
        } else if (userModel?.shipOrShore == Roles.SHORE) {
            requireView().findViewById<LinearLayout>(R.id.mine_fragment_boatInfo).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mine_fragment_deviceInfo).visibility =
                    View.GONE
            requireView().findViewById<LinearLayout>(R.id.mine_fragment_upgradeDevice)
                    .visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mine_fragment_weather).visibility = View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.mine_fragment_userInfo).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_fragment_boatInfo).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_fragment_updatePass)
                .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_fragment_deviceInfo)
                .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_fragment_upgradeDevice)
                .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_fragment_updateVersion)
                .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_fragment_aboutUs).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_fragment_question).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.mine_fragment_logout).setOnClickListener(this)
        // Android also fires this listener when isChecked is set from code and the value changes.
        // The update in getWeatherStatus therefore sends the value it just read back to the
        // server.
        requireView().findViewById<Switch>(R.id.region_switch).setOnCheckedChangeListener { _, isChecked ->
            if (NetWorkUtil.isNetworkNormal(activity)) {
                setWeatherStatus(isChecked)
            } else {
                ToastUtils.showToast(activity!!, getString(R.string.network_none_toast))
            }
        }
        // Startup check uses the default showToast = false, so only forced or optional updates
        // produce a dialog.
        if (NetWorkUtil.isNetworkNormal(activity)) {
            updateVersion()
        }
    }

    /**
     * A null view or an unknown id matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mine_fragment_userInfo -> {
                //用户信息
                startActivity(Intent(activity!!, UserInfoActivity::class.java))
            }
            R.id.mine_fragment_boatInfo -> {
                //船舶信息
                if (NetWorkUtil.isNetworkNormal(activity)) {
                    startActivity(Intent(activity!!, ShipInfoActivity::class.java))
                } else {
                    ToastUtils.showToast(activity!!, getString(R.string.network_none_toast))
                }
            }
            R.id.mine_fragment_updatePass -> {
                //修改密码
                if (NetWorkUtil.isNetworkNormal(activity)) {
                    startActivity(Intent(activity!!, UpdatePassActivity::class.java))
                } else {
                    ToastUtils.showToast(activity!!, getString(R.string.network_none_toast))
                }
            }
            // This row is gated by isSatNetwork, not isNetworkNormal like the other guarded rows,
            // and shows the same "no network" toast when that check fails.
            R.id.mine_fragment_deviceInfo -> {
                //设备状态
                if (NetWorkUtil.isSatNetwork(activity)) {
                    startActivity(Intent(activity!!, EquipStatusActivity::class.java))
                } else {
                    ToastUtils.showToast(activity!!, getString(R.string.network_none_toast))
                }
            }
            // Unlike most rows, device upgrade opens without any network check.
            R.id.mine_fragment_upgradeDevice -> {
                //升级设备
                startActivity(Intent(activity!!, UpgradeActivity::class.java))
            }
            // Manual check passes showToast = true. That makes a "0" update flag still show a
            // dialog, and a missing response show the "no latest version" toast.
            R.id.mine_fragment_updateVersion -> {
                //更新版本
                if (NetWorkUtil.isNetworkNormal(activity)) {
                    updateVersion(true)
                } else {
                    ToastUtils.showToast(activity!!, getString(R.string.network_none_toast))
                }
            }
            R.id.mine_fragment_aboutUs -> {
                //关于我们
                startActivity(Intent(activity!!, AboutActivity::class.java))
            }
            R.id.mine_fragment_question -> {
                //问题反馈
                if (NetWorkUtil.isNetworkNormal(activity)) {
                    startActivity(Intent(activity!!, FeedBackActivity::class.java))
                } else {
                    ToastUtils.showToast(activity!!, getString(R.string.network_none_toast))
                }
            }
            R.id.mine_fragment_logout -> {
                //退出登录
                if (NetWorkUtil.isNetworkNormal(activity)) {
                    // Logout only proceeds from confirm(); cancel() deliberately does nothing and
                    // the dialog just closes.
                    DialogUtils.showDialog(
                            activity, getString(R.string.logout_cancel), getString(R.string.logout_ok),
                            getString(R.string.logout_content), object : OnDialogListener {
                        override fun confirm() {
                            logOut()
                        }

                        override fun cancel() {

                        }
                    })
                } else {
                    ToastUtils.showToast(activity!!, getString(R.string.network_none_toast))
                }
            }
        }
    }

    /**
     * Sends "<id>|<shipOrShore>", for example "42|" followed by the role value. A failed call is
     * ignored, so the user stays logged in with no message.
     */
    private fun logOut() {
        val fetch = HttpClientFactory.get(MineApiService::class.java, Type.OLD)
                .logout("${userModel!!.id}|${userModel.shipOrShore}")
                .compose(rxSchedulerHelper())
        val subscriber = ProgressSubscriber(activity!!, object : SubscriberListener<BaseResponse> {
            override fun onSuccess(data: BaseResponse?) {
                // An empty or "0" error code counts as success. Any other code shows the server's
                // errorMessage and keeps the session.
                if (data!!.errorCode == "" || data.errorCode == "0") {
                    // Disconnects only when ConnectionClient reports an instance. The disconnect
                    // happens before the stored data is cleared and before navigating to the login
                    // route.
                    if (ConnectionClient.isInstance()) {
                        ConnectionClient.getInstance().disConnect()
                    }
                    // Resets the shared selectPosition to 0 so the next session starts from the
                    // first position, then wipes all MMKV storage.
                    GlobalInstance.instance.selectPosition = 0
                    MMKVUtils.clearAll()
                    ARouter.getInstance().build("/activity_login/login").navigation()
                } else {
                    ToastUtils.showToast(activity!!, data.errorMessage)
                }
            }

            override fun onFailure(throwable: Throwable) {
            }
        })
        fetch.subscribe(subscriber)
    }

    /**
     * Checks run in order and stop at the first failure: satellite network, general availability,
     * then storage permission. Only when all pass does it reach checkForUpdate, passing showToast
     * through unchanged.
     */
    private fun updateVersion(showToast: Boolean = false) {
        if (NetWorkUtil.isSatNetwork(activity)) {
            ToastUtils.showToast(activity!!, getString(R.string.network_none_toast))
            return
        }
        if (!AndroidUtil.isNetWorkAvailable(activity)) {
            ToastUtils.showToast(activity!!, getString(R.string.network_none))
            return
        }
        // Asks the package manager whether this package holds WRITE_EXTERNAL_STORAGE, rather than
        // checking through the fragment.
        if (activity!!.packageManager.checkPermission(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        activity!!.packageName
                ) == PackageManager.PERMISSION_GRANTED) {
            checkForUpdate(showToast)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Requested on the activity with request code 202, so the result goes to the
                // activity's onRequestPermissionsResult, not to this fragment. Nothing in this
                // class calls checkForUpdate after the permission is granted.
                activity!!.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        202
                )
            } else {
                // Below M this shows two toasts in a row, the "no network" text and then the
                // storage-permission failure text.
                ToastUtils.showToast(activity!!, getString(R.string.network_none))
                ToastUtils.showToast(
                        activity!!,
                        getString(R.string.fragment_personal_storage_permission_fail)
                )
            }
        }
    }

    /**
     * Builds the request from the app version name plus a fixed "|0|7|zh" suffix. The response is
     * acted on only when it is non-null and errorCode is empty; otherwise it is silently dropped.
     * The update flag then chooses the dialog: "2" uses showLogoutDialog with just a confirm
     * label, "1" a cancel/confirm dialog, and "0" the same dialog but only when showToast is true.
     * For example, flag "0" from the startup check shows nothing.
     */
    fun checkForUpdate(showToast: Boolean) {
        val versionCode = AndroidUtil.getAppVersionName(activity) + "|0|7|zh"
        val flowable = HttpClientFactory.get(MineApiService::class.java, Type.OLD)
                .checkForUpdate(versionCode)
                .compose(rxSchedulerHelper())
        // The third argument false is passed to ProgressSubscriber here only; the other calls use
        // its two-argument form.
        val subscriber = ProgressSubscriber(activity!!, object : SubscriberListener<UpdateVersionModel> {
            override fun onSuccess(data: UpdateVersionModel?) {
                if (data != null && data.errorCode == "") {
                    if (data.response != null) {
                        //强制更新
                        if (data.response?.isForceUpdate == "2") {
                            DialogUtils.showLogoutDialog(activity, getString(R.string.text_update_confirm), data.response!!.cont,
                                    object : OnDialogListener {
                                        override fun confirm() {
                                            // Every confirm path starts UpdateService with the
                                            // response's appUrl as the "url" extra. `context!!`
                                            // throws if the fragment was detached before the user
                                            // tapped.
                                            val intent = Intent(activity!!, UpdateService::class.java)
                                            intent.putExtra("url", data.response!!.appUrl)
                                            context!!.startService(intent)
                                        }

                                        override fun cancel() {

                                        }
                                    })
                            //非强制更新
                        } else if (data.response?.isForceUpdate == "1") {
                            DialogUtils.showDialog(activity, getString(R.string.text_update_cancel)
                                    , getString(R.string.text_update_confirm), data.response!!.cont,
                                    object : OnDialogListener {
                                        override fun confirm() {
                                            val intent = Intent(activity!!, UpdateService::class.java)
                                            intent.putExtra("url", data.response!!.appUrl)
                                            context!!.startService(intent)
                                        }

                                        override fun cancel() {

                                        }
                                    })
                            //点击更新按钮
                        } else if (data.response?.isForceUpdate == "0" && showToast) {
                            DialogUtils.showDialog(activity, getString(R.string.text_update_cancel)
                                    , getString(R.string.text_update_confirm), data.response!!.cont,
                                    object : OnDialogListener {
                                        override fun confirm() {
                                            val intent = Intent(activity!!, UpdateService::class.java)
                                            intent.putExtra("url", data.response!!.appUrl)
                                            context!!.startService(intent)
                                        }

                                        override fun cancel() {

                                        }
                                    })
                        }
                    } else if (showToast)
                        ToastUtils.showToast(activity!!, getString(R.string.toast_no_latest_version))
                }
            }

            // Network or parse failures of the version check are swallowed with no toast.
            override fun onFailure(throwable: Throwable) {

            }

        }, false)
        flowable.subscribe(subscriber)
    }


    /**
     * Looks for the entry with id "1" and sets the switch on only when its isOpen is "1". A null
     * or empty result leaves the switch unchanged. If several entries have id "1", the last one
     * wins.
     */
    private fun getWeatherStatus() {
        val flowable = HttpClientFactory.get(MineApiService::class.java, Type.OLD)
                .getWeatherStatus(userModel!!.id)
                .compose(rxSchedulerHelper())
        val subscriber = ProgressSubscriber(activity!!, object : SubscriberListener<WeatherSettingModel> {
            override fun onSuccess(model: WeatherSettingModel?) {
                if (model != null && model.errorCode == "" && model.result != null && model.result!!.size > 0)
                    for (modelEntity in model.result!!) {
                        if (modelEntity.id == "1") {
                            requireView().findViewById<Switch>(R.id.region_switch)
                                    .isChecked = modelEntity.isOpen == "1"
                        }
                    }

            }

            override fun onFailure(throwable: Throwable) {

            }
        })
        flowable.subscribe(subscriber)

    }

    /**
     * Writes setting "1" as "1" for on or "0" for off for the current user. Both outcomes are
     * ignored, so a failed write leaves the switch showing the new value until the next
     * getWeatherStatus.
     */
    private fun setWeatherStatus(isOpen: Boolean) {
        val flowable = HttpClientFactory.get(MineApiService::class.java, Type.OLD)
                .setWeatherStatus("1", if (isOpen) "1" else "0", userModel!!.id)
                .compose(rxSchedulerHelper())
        val subscriber = ProgressSubscriber(activity!!, object : SubscriberListener<BaseResponse> {
            override fun onSuccess(model: BaseResponse?) {

            }

            override fun onFailure(throwable: Throwable) {

            }
        })
        flowable.subscribe(subscriber)
    }
}
