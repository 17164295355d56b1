/*
 * Shows the state of a device firmware upgrade that runs in UpgradeVl250Service and reports back
 * through EventBus. The fragment registers in onStart and unregisters in onStop, so events only
 * change the view while it is started. The button reads the target version from MMKV key
 * "door_version_250", builds the file path in public Downloads, stops EquipStatusTimer and starts
 * the service with that path. Progress, failure and version-reply events then all go through
 * setProgress, which owns the bar and the button text. onResume sets the starting state from
 * whether an upgrade is already running and from the network type.
 */
package com.zaltanix.mine.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.zaltanix.common.base.BaseFragment
import com.zaltanix.common.connection.client.ConnectionClient
import com.zaltanix.common.http.progress.ProgressDialogHandler
import com.zaltanix.common.timer.EquipStatusTimer
import com.zaltanix.common.utils.MMKVUtils
import com.zaltanix.common.utils.NetWorkUtil
import com.zaltanix.iot.protocol.vl250.local.at.Vl250EquipStatusResp
import com.zaltanix.iot.protocol.vl250.local.at.Vl250FirmVersionResp
import com.zaltanix.mine.R
import com.zaltanix.mine.model.UpgradeFailBean
import com.zaltanix.mine.model.UpgradeProgress
import com.zaltanix.mine.service.UpgradeVl250Service

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Vl250UpgradeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Stays empty until read from MMKV; while empty, no version reply can mark the upgrade as
     * done.
     */
    private var versionNew250: String = ""
    private val TAG: String = "Vl250UpgradeFragment"
    /**
     * Ends with "/" so that "vl250" plus the version can be appended directly as the file name.
     */
    private val baseFilePath: String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/"
    private var filePath: String? = null
    /**
     * Bound to the looper of the thread that creates the fragment; it runs the 15-second timeout.
     */
    private val handler: Handler = Handler()
    /**
     * The pending timeout task, kept so that removeRunnable can cancel it.
     */
    private var runnable: Runnable? = null
    private var dialog: Dialog? = null
    private val mProgressDialogHandler: ProgressDialogHandler? = null

    override fun setLayoutId(): Int {
        return R.layout.mine_fragment_upgrade_250
    }


    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // The button is re-enabled and its listener set again on every resume; the branches below
        // may disable it.
        requireView().findViewById<Button>(R.id.mine_upgrade_outdoor_btn_250).isEnabled = true
        requireView().findViewById<Button>(R.id.mine_upgrade_outdoor_btn_250).setOnClickListener(this)

        // If the service reports an upgrade in progress on a satellite network, this shows the
        // dialog, stops status polling, locks the button and skips the reset below.
        if (UpgradeVl250Service.onUpgrade && NetWorkUtil.isSatNetwork(activity)) {
            showDialog()
            EquipStatusTimer.stop()
            requireView().findViewById<Button>(R.id.mine_upgrade_outdoor_btn_250).isEnabled = false
            return
        }
        // On a satellite network both branches reset the view, and the firmware file being present
        // adds the dialog. On a normal network the dialog is shown first, and with no network only
        // the reset runs.
        if (NetWorkUtil.isSatNetwork(activity)) {
            val fileIsExits = getFileIsExits()
            // Also loads versionNew250 from MMKV, which version replies are checked against.
            if (fileIsExits!!) {
                showDialog()
                initView()
            } else {
                initView()
            }
        } else if (NetWorkUtil.isNetworkNormal(activity)) {
            showDialog()
            initView()
        } else {
            initView()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStatus(response: Vl250EquipStatusResp) {
        Log.d(TAG, "设置设备状态>>>")
        ConnectionClient.getInstance().getVersion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveResponse(response: Vl250FirmVersionResp?) {
        response?.run {
            // Only a known new version can show the upgrade as done.
            if (versionNew250.isNotEmpty() && versionName.contains(versionNew250)) {
                // Matching uses contains, not equality: with versionNew250 "2.1", a versionName
                // "V2.1" also counts as done.
                setProgress(UpgradeProgress(100, 0))
            }
        }
    }

    /**
     * Puts the bar back to 0 and the button text back to the upgrade label; whether the button is
     * enabled is left unchanged.
     */
    private fun initView() {
        requireView().findViewById<ProgressBar>(R.id.mine_upgrade_outdoor_progressbar_250).progress = 0
        requireView().findViewById<Button>(R.id.mine_upgrade_outdoor_btn_250).text =
            getString(R.string.mine_upgrade_text_upgrade_250)

        if (requireView().findViewById<ProgressBar>(R.id.mine_upgrade_outdoor_progressbar_250).progress == 100) {
            setProgress(UpgradeProgress(100, 0))
        }
    }


    /**
     * Shows the progress dialog and arms the 15-second timeout, both only when
     * mProgressDialogHandler is non-null.
     */
    private fun showDialog() {
        if (mProgressDialogHandler != null) {
            timeOut()
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget()
        }
    }

    private fun dismissDialog() {
        // The timeout is cancelled first, so a dismiss caused by success or failure does not also
        // produce the timeout toast later.
        removeRunnable()
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)?.let {
            if (mProgressDialogHandler != null) {
                it.sendToTarget()
            }
        }
    }

    /**
     * After 15000 ms it dismisses the dialog, resets the view and shows the failure toast with
     * duration 1, which is Toast.LENGTH_LONG.
     */
    private fun timeOut() {
        runnable = object : Runnable {
            override fun run() {
                dismissDialog()
                initView()
                Toast.makeText(activity, getString(R.string.mine_upgrade_file_upgrade_fail), 1).show()
            }
        }
        handler.postDelayed(runnable!!, 15000)
    }

    private fun removeRunnable() {
        runnable?.let {
            handler.removeCallbacks(runnable!!)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mine_upgrade_outdoor_btn_250 -> {
                // The version is read again on each tap so the path matches the current MMKV
                // value, e.g. version "1.5" gives baseFilePath + "vl2501.5".
                versionNew250 = MMKVUtils.decode("door_version_250", "").toString()
                filePath = baseFilePath + "vl250" + versionNew250
                EquipStatusTimer.stop()
                val intent = Intent(activity, UpgradeVl250Service::class.java)
                intent.putExtra("filePath", filePath)
                activity!!.startService(intent)
                requireView().findViewById<Button>(R.id.mine_upgrade_outdoor_btn_250).isEnabled = false
                // The button is locked and the bar starts at 1% with 15 as the time shown, until
                // the service reports progress.
                setProgress(UpgradeProgress(1, 15))
            }

        }
    }

    /**
     * Also sets versionNew250 as a side effect, which receiveResponse relies on.
     */
    private fun getFileIsExits(): Boolean? {
        versionNew250 = MMKVUtils.decode("door_version_250", "").toString()
        val file = File(baseFilePath + "vl250" + versionNew250)
        return file.exists()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedProgress(upgradeProgress: UpgradeProgress) {
        // A success event always shows 100, whatever progress it carries.
        if (upgradeProgress.isSuccess) {
            setProgress(UpgradeProgress(100, 0))
        } else {
            setProgress(upgradeProgress)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedUpgradeFail(failBean: UpgradeFailBean) {
        if (failBean.isFail) {
            dismissDialog()
            downloadFail()
        }
    }

    private fun downloadFail() {
        // Returns while a failure dialog is still showing, so repeated failure events never stack
        // dialogs.
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        stopService()
        initView()
        // Leaves the button locked, with a label built from "0%" and "10".
        setProgress(UpgradeProgress(0, 10))
        // A non-cancellable dialog that only its own button closes; it reuses the logout dialog
        // layout with new text.
        dialog = Dialog(activity!!)
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            val inflate: View = View.inflate(activity, R.layout.dialog_view_logout, null)
            setContentView(inflate)
            setCancelable(false)
            window?.setBackgroundDrawableResource(R.drawable.bg_dialog_normal)
            inflate.findViewById<TextView>(R.id.alert_dialog_content).text =
                getString(R.string.mine_upgrade_file_upgrade_fail)
            val btnCancel = inflate.findViewById<Button>(R.id.message_resend_send)
            btnCancel.text = getString(R.string.mine_upgrade_file_down_later)
            show()

            btnCancel.setOnClickListener {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Always locks the button. An overTime of 0 is changed to 1 on the object passed in. Exactly
     * 100 shows the success label; any other value fills the progress format, e.g.
     * UpgradeProgress(1, 15) gives the arguments "1%" and "15".
     */
    private fun setProgress(progressBean: UpgradeProgress) {
        requireView().findViewById<Button>(R.id.mine_upgrade_outdoor_btn_250).isEnabled = false
        if (progressBean.progress <= 0)
            requireView().findViewById<ProgressBar>(R.id.mine_upgrade_outdoor_progressbar_250).progress = 1
        if (progressBean.overTime == 0)
            progressBean.overTime = 1
        requireView().findViewById<ProgressBar>(R.id.mine_upgrade_outdoor_progressbar_250).progress =
            progressBean.progress
        if (progressBean.progress == 100) {
            requireView().findViewById<Button>(R.id.mine_upgrade_outdoor_btn_250).text =
                getString(R.string.mine_upgrade_success)

        } else
            requireView().findViewById<Button>(R.id.mine_upgrade_outdoor_btn_250).text =
                java.lang.String.format(
                    getString(R.string.mine_upgrade_out_btn_progress),
                    progressBean.progress.toString() + "%",
                    progressBean.overTime.toString() + ""
                )
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart so that events never reach a stopped fragment.
        EventBus.getDefault().unregister(this)
    }

    private fun stopService() {
    }


}
