/*
 * Drives a two-part firmware upgrade screen. A tap on either button checks that both package files
 * exist, shows a spinner with a 15 s timeout and asks the device for its versions. The version
 * reply triggers a mode switch, and the mode reply starts UpgradeFirmwareService with the chosen
 * mode, both area values and the file path. After that, UpgradeProgress events move the bar and
 * button text until success. currentMode is the shared state: 0 means idle, and the click,
 * version, network and failure handlers all branch on it; EventBus delivers these events only
 * between onStart and onStop.
 */
package com.zaltanix.mine.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.zaltanix.common.base.BaseFragment
import com.zaltanix.common.connection.client.ConnectionClient
import com.zaltanix.common.connection.model.mt.DownloadModeResponse
import com.zaltanix.common.connection.model.mt.EquipStatusResponse
import com.zaltanix.common.connection.model.mt.EquipVersionResponse
import com.zaltanix.common.http.progress.ProgressCancelListener
import com.zaltanix.common.http.progress.ProgressDialogHandler
import com.zaltanix.common.model.NetworkStatus
import com.zaltanix.common.timer.EquipStatusTimer
import com.zaltanix.common.utils.MMKVUtils
import com.zaltanix.common.utils.NetWorkUtil
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.mine.R
import com.zaltanix.mine.model.UpgradeFailBean
import com.zaltanix.mine.model.UpgradeProgress
import com.zaltanix.mine.service.UpgradeFirmwareService

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener itself, so both upgrade buttons share onClick and are told apart
 * by view id.
 */
class Vl200UpgradeFragment : BaseFragment(), View.OnClickListener {

    private val TAG = "Vl200UpgradeFragment"
    /**
     * These values travel to the service as the "currentMode" extra, and receivedProgress compares
     * the event's currentMode against them, so the service must report the same numbers.
     */
    val MODE_INNER = 1;
    val MODE_OUTER = 2;
    /**
     * Filled from EquipVersionResponse.area and forwarded to the service; each stays 0 until a
     * version reply of its type arrives.
     */
    private var areaVersionInner = 0;
    private var areaVersionOuter = 0;
    /**
     * Read from MMKV by getFileIsExits and used twice: as the file name under baseFilePath and as
     * the text searched for in the device's reported version.
     */
    private var versionNewInner: String = "";
    private var versionNewOuter: String = "";
    private var versionInner: String = "";
    private var versionOuter: String = "";
    /**
     * Set to a mode on a tap; reset to 0 by the timeout, stopService and downloadFail; overwritten
     * by every UpgradeProgress event.
     */
    private var currentMode = 0;
    var dialog: Dialog? = null;
    /**
     * The pending timeout; showDialog removes the old one before posting, so at most one is queued
     * at a time.
     */
    var runnable: Runnable? = null;
    var filePath = "";
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; the
     * timeout runs there.
     */
    val handler: Handler = Handler()
    /**
     * Set true only in onResume's isSatNetwork idle branch, and nothing here sets it back, so
     * afterwards every EquipStatusResponse calls getVersion.
     */
    var isResume = false

    /**
     * Public Downloads directory plus a slash; a package path is this plus the stored name, e.g.
     * baseFilePath + versionNewOuter.
     */
    private val baseFilePath =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .toString() + "/"

    /**
     * Built in onStart; until then showDialog and dismissDialog do nothing visible.
     */
    private var mProgressDialogHandler: ProgressDialogHandler? = null
    override fun setLayoutId(): Int {
        return R.layout.mine_fragment_upgrade_200
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);
        requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).setOnClickListener(this);
        requireView().findViewById<Button>(R.id.upgrade_indoor_btn).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.upgrade_indoor_btn).isEnabled = false
        requireView().findViewById<Button>(R.id.upgrade_indoor_btn).isEnabled = false
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        // The cancel listener is empty, so cancelling the progress dialog stops no request.
        mProgressDialogHandler =
            ProgressDialogHandler(requireActivity(), object : ProgressCancelListener {
                override fun onCancelProgress() {
                }

            }, false);
    }

    /**
     * Four cases. With an upgrade running on an isSatNetwork link, only the spinner shows, the
     * status timer stops and both buttons lock until progress events arrive. When isSatNetwork is
     * idle and both files exist, the status timer starts, and its replies call getVersion through
     * receivedMessage. The isNetworkNormal branch shows the spinner without sending a request, so
     * it stays until an event dismisses it or the 15 s timeout fires.
     */
    override fun onResume() {
        super.onResume()
        if (UpgradeFirmwareService.onUpgrade && NetWorkUtil.isSatNetwork(activity)) {
            showDialog();
            EquipStatusTimer.stop();
            requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).isEnabled = false;
            requireView().findViewById<Button>(R.id.upgrade_indoor_btn).isEnabled = false;
        } else {
            if (NetWorkUtil.isSatNetwork(activity)) {
                isResume = true;
                if (getFileIsExits()) {
                    showDialog();
                    initView();
                    EquipStatusTimer.init().start();
                } else {
                    initView()
                }
            } else if (NetWorkUtil.isNetworkNormal(activity)) {
                showDialog();
                initView()
            } else {
                initView()
            }
        }
    }

    /**
     * 超时
     */
    private fun timeOut() {
        runnable = Runnable {
            dismissDialog();
            // the upgrade asked for got no answer: a new tap may start it again
            currentMode = 0;
            initView();
            ToastUtils.showToast(
                requireActivity(),
                getString(R.string.mine_upgrade_file_upgrade_fail)
            );
        }
        // After 15000 ms (15 s) with no dismissDialog, this hides the spinner, resets the buttons
        // and shows the failure toast. onDestroy takes it off when the screen goes first.
        handler.postDelayed(runnable!!, 15000);
    }

    /**
     * A missing file gives a download toast and no spinner. Otherwise showDialog runs before the
     * busy check. A tap while currentMode is set therefore only re-arms the timeout and sends
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.upgrade_outdoor_btn -> {
                if (!getFileIsExits()) {
                    ToastUtils.showToast(
                        requireActivity(),
                        getString(R.string.mine_upgrade_download)
                    );
                    return;
                } else {
                    showDialog();
                    if (currentMode != 0) {
                        return;
                    } else {
                        EquipStatusTimer.stop();
                        // getFileIsExits just refreshed versionNewOuter, so the path uses the
                        // current stored name.
                        filePath = baseFilePath + versionNewOuter
                        Log.d(TAG, "filePath>>upgrade_outdoor_btn>>.>>$filePath");
                        // The mode is set before getVersion because receiveResponse calls
                        // setOutMode only when currentMode is already MODE_OUTER.
                        currentMode = MODE_OUTER;
                        requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).isEnabled =
                            false;
                        getVersion();
                    }
                }
            }
            R.id.upgrade_indoor_btn -> {
                if (!getFileIsExits()) {
                    ToastUtils.showToast(
                        requireActivity(),
                        getString(R.string.mine_upgrade_download)
                    );
                    return;
                } else {
                    showDialog();
                    if (currentMode != 0) {
                        return;
                    }
                    EquipStatusTimer.stop();
                    filePath = baseFilePath + versionNewInner
                    Log.d(TAG, "filePath>>upgrade_indoor_btn>>>>>$filePath");
                    currentMode = MODE_INNER;
                    requireView().findViewById<Button>(R.id.upgrade_indoor_btn).isEnabled = false;
                    getVersion();
                }
            }
        }
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // Both buttons are first enabled and relabelled, then any part whose bar reads 100 is
        // disabled again with the success text, so a finished part cannot be restarted.
        requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).isEnabled = true;
        requireView().findViewById<Button>(R.id.upgrade_indoor_btn).isEnabled = true;
        requireView().findViewById<Button>(R.id.upgrade_outdoor_btn)
            .setBackgroundResource(R.drawable.upgrade_btn_back);
        requireView().findViewById<Button>(R.id.upgrade_indoor_btn)
            .setBackgroundResource(R.drawable.upgrade_btn_back);
        requireView().findViewById<Button>(R.id.upgrade_indoor_btn).text =
            resources.getString(R.string.mine_upgrade_text_upgrade_indoor);
        requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).text =
            resources.getString(R.string.mine_upgrade_text_upgrade_outdoor);

        if (requireView().findViewById<ProgressBar>(R.id.upgrade_indoor_progressbar)
                .progress == 100
        ) {
            requireView().findViewById<Button>(R.id.upgrade_indoor_btn).isEnabled = false;
            requireView().findViewById<Button>(R.id.upgrade_indoor_btn).text =
                resources.getString(R.string.mine_upgrade_success)
        }
        if (requireView().findViewById<ProgressBar>(R.id.upgrade_outdoor_progressbar)
                .progress == 100
        ) {
            requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).isEnabled = false;
            requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).text =
                resources.getString(R.string.mine_upgrade_success)
        }
    }

    /**
     * Resets the mode and stops the service, then re-enables only buttons whose bar is below 100.
     * Called after success and from downloadFail.
     */
    fun stopService() {
        currentMode = 0;
        requireActivity()?.stopService(Intent(activity, UpgradeFirmwareService::class.java))
        if (requireView().findViewById<ProgressBar>(R.id.upgrade_outdoor_progressbar)
                .progress != 100
        ) {
            requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).isEnabled = true;
        }
        if (requireView().findViewById<ProgressBar>(R.id.upgrade_indoor_progressbar)
                .progress != 100
        ) {
            requireView().findViewById<Button>(R.id.upgrade_indoor_btn).isEnabled = true;
        }
    }

    /**
     * 设备连接成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedMessage(response: EquipStatusResponse?) {
        // A status reply triggers a version query only after onResume set isResume.
        if (response != null) {
            if (isResume) {
                getVersion();
            }
        }
    }

    /**
     * 获取模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveDownloadMode(response: DownloadModeResponse) {
        // Result 0 starts the service and marks the indoor bar at 1; result 1 does the same for
        // the outdoor bar. Any other result only dismisses the spinner and leaves currentMode set.
        // The service gets the mode, both area values and filePath as extras.
        Log.d(TAG, "filePath>>receiveDownloadMode>>$filePath");
        dismissDialog();
        if (response.result == 0) {
            val intent = Intent(activity, UpgradeFirmwareService::class.java);
            intent.putExtra("currentMode", currentMode);
            intent.putExtra("areaVersionInner", areaVersionInner)
            intent.putExtra("areaVersionOuter", areaVersionOuter)
            Log.d(TAG, "filePath>>>>" + filePath)
            intent.putExtra("filePath", filePath);
            requireActivity()?.startService(intent);
            requireView().findViewById<Button>(R.id.upgrade_indoor_btn).text =
                java.lang.String.format(
                    getString(R.string.mine_upgrade_out_btn_progress),
                    "1%",
                    "5"
                );
            requireView().findViewById<ProgressBar>(R.id.upgrade_indoor_progressbar)
                .setProgress(1);
        } else if (response.result == 1) {
            val intent = Intent(activity, UpgradeFirmwareService::class.java);
            intent.putExtra("currentMode", currentMode);
            intent.putExtra("areaVersionInner", areaVersionInner)
            intent.putExtra("areaVersionOuter", areaVersionOuter)
            intent.putExtra("filePath", filePath);
            Log.d(TAG, "filePath>>>>" + filePath)
            requireActivity()?.startService(intent);
            requireView().findViewById<ProgressBar>(R.id.upgrade_outdoor_progressbar)
                .setProgress(1)
            requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).text =
                java.lang.String.format(
                    getString(R.string.mine_upgrade_out_btn_progress),
                    "1%",
                    "18"
                )
        }
    }

    /**
     * Removing a runnable that already ran or was never posted does nothing.
     */
    private fun removeRunnable() {
        if (runnable != null) {
            handler.removeCallbacks(runnable!!);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedUpgradeFail(upgradeFailBean: UpgradeFailBean) {
        // Events with isFail false are ignored. Dismissing first cancels the pending timeout, so
        // its toast does not follow the failure dialog.
        if (upgradeFailBean.isFail) {
            Log.d(TAG, "receivedUpgradeFail");
            dismissDialog();
            downloadFail()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveResponse(response: EquipVersionResponse?) {
        if (response != null) {
            if (response.type == 0) {//内版
                // Only an indoor reply while idle dismisses the spinner here; an outdoor reply
                // dismisses it only when that part is already upgraded.
                if (currentMode == 0) {
                    dismissDialog();
                }
                areaVersionInner = response.area.toInt();
                versionInner = String(response.appVersion);
                if (versionInner.contains(versionNewInner)) {//已升级
                    dismissDialog();
                    requireView().findViewById<Button>(R.id.upgrade_indoor_btn).isEnabled = false;
                    requireView().findViewById<Button>(R.id.upgrade_indoor_btn).text =
                        resources.getString(R.string.mine_upgrade_success)
                    requireView().findViewById<ProgressBar>(R.id.upgrade_indoor_progressbar)
                        .setProgress(100);
                } else {
                    if (currentMode == MODE_INNER) {
                        setInMode()
                    }
                }

            } else {//外版本
                areaVersionOuter = response.area.toInt();
                versionOuter = String(response.appVersion);
                if (versionOuter.contains(versionNewOuter)) {
                    dismissDialog();
                    requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).isEnabled = false;
                    requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).text =
                        resources.getString(R.string.mine_upgrade_success)
                    requireView().findViewById<ProgressBar>(R.id.upgrade_outdoor_progressbar)
                        .setProgress(100);
                } else {
                    if (currentMode == MODE_OUTER) {
                        setOutMode()
                    }
                }
            }
        }
    }

    /**
     * 设置外机模式
     */
    private fun setOutMode() {
        // Off an isSatNetwork link nothing is sent, and the spinner waits for the 15 s timeout.
        if (NetWorkUtil.isSatNetwork(activity)) {
            ConnectionClient.getInstance().setOutMode();
        }
    }

    /**
     * 设置内机模式
     */
    private fun setInMode() {
        if (NetWorkUtil.isSatNetwork(activity)) {
            ConnectionClient.getInstance().setInMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedNetworkChange(networkStatus: NetworkStatus) {
        // While idle, any network change refreshes the buttons.
        if (currentMode == 0) {
            initView();
        }
        // On leaving an isSatNetwork link, a running part whose bar already reads 100 is left
        // alone; any other running upgrade goes to downloadFail. Example: MODE_OUTER with the
        // outdoor bar at 40 leads to downloadFail, which zeroes both bars.
        if (!NetWorkUtil.isSatNetwork(activity)) {
            if (currentMode == MODE_OUTER) {
                if (requireView().findViewById<ProgressBar>(R.id.upgrade_outdoor_progressbar)
                        .progress == 100
                ) {
                    return;
                }
            }
            if (currentMode == MODE_INNER) {
                if (requireView().findViewById<ProgressBar>(R.id.upgrade_indoor_progressbar)
                        .progress == 100
                ) {
                    return;
                }
            }
            if (currentMode != 0) {
                downloadFail();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedProgress(upgradeProgress: UpgradeProgress) {
        dismissDialog();
        // Progress and remaining time are clamped to at least 1. For example, progress 0 shows
        // "1%" and overTime 0 shows 1.
        val progress = if (upgradeProgress.progress > 1) upgradeProgress.progress else 1;
        val overTime = if (upgradeProgress.overTime > 1) upgradeProgress.overTime else 1;
        val isSuccess = upgradeProgress.isSuccess;
        // Taking the mode from the event lets progress that arrives after onResume restore the
        // running mode.
        currentMode = upgradeProgress.currentMode;
        if (currentMode == MODE_INNER) {
            if (isSuccess) {
                requireView().findViewById<Button>(R.id.upgrade_indoor_btn).text =
                    resources.getString(R.string.mine_upgrade_success);
                requireView().findViewById<ProgressBar>(R.id.upgrade_indoor_progressbar)
                    .setProgress(100);
                // stopService resets currentMode to 0 and re-enables the unfinished button. The
                // next two lines then disable both buttons, so no second upgrade starts here until
                // initView runs again.
                stopService();
                requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).isEnabled = false;
                requireView().findViewById<Button>(R.id.upgrade_indoor_btn).isEnabled = false;
                ToastUtils.showToast(
                    requireActivity(),
                    resources.getString(R.string.mine_upgrade_upgrade_success)
                );
            } else {
                requireView().findViewById<Button>(R.id.upgrade_indoor_btn).text =
                    java.lang.String.format(
                        getString(R.string.mine_upgrade_out_btn_progress),
                        progress.toString() + "%",
                        overTime.toString()
                    )
                requireView().findViewById<ProgressBar>(R.id.upgrade_indoor_progressbar)
                    .setProgress(if (progress > 1) progress else 1);
            }
        } else if (currentMode == MODE_OUTER) {
            if (isSuccess) {
                requireView().findViewById<ProgressBar>(R.id.upgrade_outdoor_progressbar)
                    .setProgress(100);
                requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).text =
                    resources.getString(R.string.mine_upgrade_success);
                stopService();
                requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).isEnabled = false;
                requireView().findViewById<Button>(R.id.upgrade_indoor_btn).isEnabled = false;
                ToastUtils.showToast(
                    requireActivity(),
                    resources.getString(R.string.mine_upgrade_upgrade_success)
                );
            } else {
                requireView().findViewById<ProgressBar>(R.id.upgrade_outdoor_progressbar)
                    .setProgress(if (progress > 1) progress else 1);
                requireView().findViewById<Button>(R.id.upgrade_outdoor_btn).text =
                    java.lang.String.format(
                        getString(R.string.mine_upgrade_out_btn_progress),
                        progress.toString() + "%",
                        overTime.toString()
                    );
            }
        }
    }

    /**
     * Returns at once while a failure dialog is showing, so repeated failures produce one dialog.
     * initView runs before the bars are zeroed, so a part that had reached 100 keeps its disabled
     * success button.
     */
    private fun downloadFail() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                return;
            }
        }
        currentMode = 0;
        stopService();
        initView();
        requireView().findViewById<ProgressBar>(R.id.upgrade_outdoor_progressbar).setProgress(0);
        requireView().findViewById<ProgressBar>(R.id.upgrade_indoor_progressbar).setProgress(0);
        dialog = Dialog(requireContext())
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val viewDialog: View =
            View.inflate(context, R.layout.dialog_view_logout, null)
        dialog!!.setContentView(viewDialog)
        // The dialog is not cancelable, so the text button wired below is the only way to close
        // it.
        dialog!!.setCancelable(false)
        if (dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawableResource(R.drawable.bg_dialog_normal)
        }
        //填充数据 - 标题
        val tv_title = viewDialog.findViewById<TextView>(R.id.alert_dialog_content)
        tv_title.setText(getString(R.string.mine_upgrade_file_upgrade_fail))
        val tv_send = viewDialog.findViewById<TextView>(R.id.message_resend_send)
        tv_send.setText(getString(R.string.mine_upgrade_file_down_later));
        dialog!!.show()
        tv_send.setOnClickListener {
            dialog!!.dismiss();
        }
    }

    /**
     * 获取设备版本号
     */
    private fun getVersion() {
        // Replies arrive as EquipVersionResponse events and are handled in receiveResponse.
        val connectionClient = ConnectionClient.getInstance()
        connectionClient.getVersion()
    }

    /**
     * 判断升级包是否已存在
     */
    private fun getFileIsExits(): Boolean {
        // The names are re-read on every call so onClick builds paths from current values. Both
        // must be real files, so a tap on either button needs both packages downloaded.
        versionNewOuter = MMKVUtils.decode("outer_door_version", "").toString();
        versionNewInner = MMKVUtils.decode("inner_door_version", "").toString();
        val fileOuter = File(baseFilePath + versionNewOuter);
        val fileInner = File(baseFilePath + versionNewInner);
        return fileOuter.isFile && fileInner.isFile;
    }

    /**
     * Also re-arms the timeout, so every spinner shown here ends within 15 s unless dismissDialog
     * runs first.
     */
    private fun showDialog() {
        if (mProgressDialogHandler != null) {
            // The armed 15 s timeout is cancelled before a fresh one is armed, so dismissDialog
            // cancels the only one.
            removeRunnable();
            timeOut();
            mProgressDialogHandler!!.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)
                ?.sendToTarget();

        }
    }

    private fun dismissDialog() {
        // The timeout is cancelled even while the progress handler is null.
        removeRunnable();
        if (mProgressDialogHandler != null) {
            if (mProgressDialogHandler != null) {
                mProgressDialogHandler!!.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)
                    ?.sendToTarget();

            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the register in onStart; events posted while stopped are not delivered to
        // this fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the queued runnable would call requireActivity and requireView on a
        // fragment that is no longer attached.
        removeRunnable()
    }
}
