/*
 * Downloads three firmware images (inner, outer and 250) into the public Downloads directory and
 * tracks whether all three are on disk for the latest known versions. Version names from the
 * server are cached in MMKV under three keys, and presence is checked by appending those names to
 * the Downloads path. One tap runs a chain: inner, then outer, then 250, each written to disk and
 * checked against its MD5 from the version bean, with each step started only after the previous
 * one matches. filePathStr holds the file of the running step, which the failure path deletes.
 * Depending on network type and file presence, a Vl200 or Vl250 upgrade fragment is shown in a
 * frame container, also on network-change events from EventBus.
 */
package com.zaltanix.mine.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.api.ApiService
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.model.NetworkStatus
import com.zaltanix.common.utils.MD5Util
import com.zaltanix.common.utils.MMKVUtils
import com.zaltanix.common.utils.NetWorkUtil
import com.zaltanix.common.utils.Utils
import com.zaltanix.mine.R
import com.zaltanix.mine.api.MineApiService
import com.zaltanix.mine.model.FirmWareVersionBean
import com.zaltanix.mine.ui.fragment.Vl200UpgradeFragment
import com.zaltanix.mine.ui.fragment.Vl250UpgradeFragment

import java.io.File

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpgradeActivity : ToolBarActivity(), View.OnClickListener {

    val TAG = "UpgradeActivity"
    /**
     * Latest server answer, null until getVersionForServer succeeds; a tap while it is null
     * fetches instead of downloading, and every download step dereferences it with !!.
     */
    var versionBean: FirmWareVersionBean? = null

    /**
     * Each step overwrites this before its request, so downloadFail deletes only the file of the
     * step that failed.
     */
    var filePathStr = ""
    /**
     * These three names are refreshed from MMKV by each getFileIsExits call.
     */
    private var versionNewInner = ""
    private var versionNewOuter = ""
    private var versionNew250 = ""
    /**
     * Ends in "/" so a version name can be appended directly, e.g. inner name "B" gives the path
     * Downloads/B.
     */
    private var baseFilePath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}/"

    /**
     * Set by setDownLoadSuccess and cleared by initView when the files are not all present.
     */
    private var isDownloadSuccess = false
    /**
     * Filled by initView, so onCreate must call initView before reading it.
     */
    private var isExits = false

    override fun getLayoutId(): Int = R.layout.mine_upgrade_firmwar_new

    /**
     * Registering with EventBus here is paired with unregistering in onDestroy; the screen is kept
     * on while this window is visible so long downloads are not cut by sleep.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findViewById<Button>(R.id.upgrade_download_btn).setOnClickListener(this)
        // The request is asynchronous, so initView below still sees the cached versions; the
        // success callback re-checks the files once new names are cached.
        if (NetWorkUtil.isNetworkNormal(this)){
            getVersionForServer()
        }
        initView()

        // Satellite network type 1 with all files present adds Vl200UpgradeFragment, type 2 adds
        // Vl250UpgradeFragment, anything else hides the container.
        if (1 == NetWorkUtil.getSatNetworkType(this) && isExits) {
            findViewById<FrameLayout>(R.id.upgrade_frameLayout).visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().add(R.id.upgrade_frameLayout, Vl200UpgradeFragment())
                    .commit()
        } else if (2 == NetWorkUtil.getSatNetworkType(this) && isExits) {
            findViewById<FrameLayout>(R.id.upgrade_frameLayout).visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().add(R.id.upgrade_frameLayout, Vl250UpgradeFragment())
                    .commit()
        }else{
            findViewById<FrameLayout>(R.id.upgrade_frameLayout).visibility = View.GONE
        }
    }

    /**
     * Fetches versions again each time the screen returns to the front. The container is hidden on
     * a normal network and shown when getCurrentNetWork returns 1; in any other case its
     * visibility is left as it was.
     */
    override fun onResume() {
        super.onResume()
        if (NetWorkUtil.isNetworkNormal(this)){
            getVersionForServer()
        }
        //如果当前网络四通
        if (NetWorkUtil.isNetworkNormal(this)){
            findViewById<FrameLayout>(R.id.upgrade_frameLayout).visibility = View.GONE
        }else if (1 == NetWorkUtil.getCurrentNetWork(this)){//准备四通
            findViewById<FrameLayout>(R.id.upgrade_frameLayout).visibility = View.VISIBLE
        }
    }

    /**
     * With all files present the button is disabled and shows the success text; otherwise it is
     * enabled with the first-download text. The subtitle is picked by whether getCurrentNetWork
     * returns 1.
     */
    override fun initView() {
        isExits = getFileIsExits()
        //检测本地文件存在与否
        if (isExits) {
            setDownLoadSuccess()
        }else{
            findViewById<Button>(R.id.upgrade_download_btn).isEnabled = true
            findViewById<Button>(R.id.upgrade_download_btn).text = resources.getString(R.string.mine_upgrade_text_first_btn)
            isDownloadSuccess = false
        }
        if (1 == NetWorkUtil.getCurrentNetWork(this)){
            findViewById<TextView>(R.id.upgrade_sen_title).text = resources.getString(R.string.mine_upgrade_text_second_200)
        }else{
            findViewById<TextView>(R.id.upgrade_sen_title).text = resources.getString(R.string.mine_upgrade_text_second)
        }
    }

    /**
     * 获取文件是否存在
     */
    fun getFileIsExits(): Boolean {
        // 获取缓存内的双门的最新版本
        versionNewOuter = MMKVUtils.decode("outer_door_version", "").toString()
        // Returns true only when all three files exist, e.g. outer "A", inner "B" and 250 "C" need
        // Downloads/A, Downloads/B and Downloads/vl250C. As a side effect the three version fields
        // are updated.
        versionNewInner = MMKVUtils.decode("inner_door_version", "").toString()
        versionNew250 = MMKVUtils.decode("door_version_250", "").toString()
        // 检查本地是否存在文件
        return if (File(baseFilePath + versionNewOuter).exists() && File(baseFilePath + versionNewInner).exists() && File(baseFilePath + "vl250" + versionNew250).exists()) {
            true//表示文件存在
        } else {
            false
        }
    }

    /**
     * 处理点击事件
     */
    override fun onClick(v: View?) {
        // Only the download button is handled. On a normal network, a tap with no version bean
        // only fetches it, so a second tap starts the chain; with a bean, the chain starts at the
        // inner file. A satellite network or no network only shows a toast.
        when (v!!.id) {
            R.id.upgrade_download_btn -> {//点击下载
                if (NetWorkUtil.isNetworkNormal(this)) {
                    // 没拿到后台数据时，获取当前服务器中的最新版本
                    if (versionBean == null){
                        getVersionForServer()
                    }else{
                        downLoadInnerFile(versionBean!!.result)
                    }
                }else if (NetWorkUtil.isSatNetwork(this)) {
                    Toast.makeText(this, resources.getString(R.string.mine_upgrade_text_network_notissat), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, resources.getString(R.string.network_none), Toast.LENGTH_LONG).show()
                }
            }
            else ->{}
        }
    }

    /***
     * 获取服务器的最新版本信息
     */
    private fun getVersionForServer() {
        // Caching the three names makes getFileIsExits compare local files against the newest
        // server versions; if all are already present, the screen is marked done and refreshed.
        HttpClientFactory.get(MineApiService::class.java, Type.OLD)
            .getFirmWareVersion("")
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<FirmWareVersionBean> {
                override fun onSuccess(data: FirmWareVersionBean) {
                    // Kept even when the files are missing, so a later tap can start downloading
                    // without another fetch.
                    versionBean = data
                    if (versionBean != null) {
                        val versionInfo = versionBean!!.result
                        MMKVUtils.encode("outer_door_version", versionInfo.versionNameOuter)
                        MMKVUtils.encode("inner_door_version", versionInfo.versionNameInner)
                        MMKVUtils.encode("door_version_250", versionInfo.versionName250)//表示从网络的数据
                        if (getFileIsExits()){
                            setDownLoadSuccess()
                            initView()
                        }
                    } else {
                        Log.d(TAG, "获取最新固件版本失败")
                    }
                }

                override fun onFailure(e: Throwable) {
                }
            }))

    }

    /**
     * 下载文件，外门内门，以及250的固件程序
     */
    private fun downLoadInnerFile(versionInfo: FirmWareVersionBean.VersionInfo) {
        // Without storage permission this call starts no download: on M and later it asks for the
        // permission, and below M it only shows a toast.
        if (PackageManager.PERMISSION_GRANTED != packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 202)
            } else {
                Toast.makeText(this, resources.getString(R.string.fragment_personal_storage_permission_fail), Toast.LENGTH_LONG).show()
            }
        } else {
            // Any old file at this path is removed first so the new download and its MD5 check
            // start from a fresh file.
            filePathStr = "$baseFilePath${this.versionBean!!.result.versionNameInner}"//拼接当前文件的存储路径
            if (File(filePathStr).exists()) {//删除已上存在的文件
                File(filePathStr).delete()
            }

            HttpClientFactory.get(ApiService::class.java, Type.OLD)
                .downloadFile(versionInfo.pathInner)
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this, object : SubscriberListener<ResponseBody> {
                    override fun onSuccess(data: ResponseBody) {
                        //保存文件
                        findViewById<Button>(R.id.upgrade_download_btn).isEnabled = false
                        // A failed write and an MD5 mismatch both end in downloadFail; a match
                        // moves the bar to 30 and starts the outer step.
                        if (Utils.writeResponseBodyToDisk(data, filePathStr)) {
                            //文件下载成功,需要文件进行MD5检验一下
                            val nMd5 = MD5Util.getInstance().getBigFileMd5(File(filePathStr))
                            //检验md5,没有问题，则接下来下载其他两个文件
                            if (nMd5 == versionBean!!.result.md5Inner) {
                                findViewById<ProgressBar>(R.id.upgrade_download_progressbar).progress = 30
                                downLoadOuterFile(versionInfo)
                            } else {
                                Log.d(TAG, "室内下载失败")
                                downloadFail()
                            }
                        } else {
                            Log.d(TAG, "室内下载失败")
                            downloadFail()
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        Log.d(TAG, "室内下载失败")
                    }

                }))

        }
    }

    /**
     * 下载250的固件程序
     */
    private fun downLoad250File(versionInfo: FirmWareVersionBean.VersionInfo) {
        // Same permission check as the inner step, because this step writes to the same public
        // directory.
        if (PackageManager.PERMISSION_GRANTED != packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 202)
            } else {
                Toast.makeText(this, resources.getString(R.string.fragment_personal_storage_permission_fail), Toast.LENGTH_LONG).show()
            }
        } else {
            // The 250 file name gets a "vl250" prefix, which keeps it apart from the inner and
            // outer files in the same directory and is the name the upgrade screens look for.
            filePathStr = "${baseFilePath}vl250${this.versionBean!!.result.versionName250}"//拼接当前文件的存储路径
            if (File(filePathStr).exists()) {//删除已上存在的文件
                File(filePathStr).delete()
            }

            HttpClientFactory.get(ApiService::class.java, Type.OLD)
                .downloadFile(versionInfo.path250)
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this, object : SubscriberListener<ResponseBody> {
                    override fun onSuccess(data: ResponseBody) {
                        //保存文件
                        findViewById<Button>(R.id.upgrade_download_btn).isEnabled = false
                        // On a matching md5250 the bar reaches 100 and setDownLoadSuccess leaves
                        // the button disabled, ending the chain.
                        if (Utils.writeResponseBodyToDisk(data, filePathStr)) {
                            //文件下载成功,需要文件进行MD5检验一下
                            val nMd5 = MD5Util.getInstance().getBigFileMd5(File(filePathStr))
                            //检验md5
                            if (nMd5 == versionBean!!.result.md5250) {
                                findViewById<ProgressBar>(R.id.upgrade_download_progressbar).progress = 100
                                //250的固件下载完毕，改变当前的触发按钮的状态
                                setDownLoadSuccess()
                            } else {
                                // The message computes the MD5 of the written file again so the
                                // log shows the value that failed.
                                Log.d(TAG, "250固件下载失败${MD5Util.getInstance().getBigFileMd5(File(filePathStr))}")
                                downloadFail()
                            }
                        } else {
                            Log.d(TAG, "250固件下载失败${MD5Util.getInstance().getBigFileMd5(File(filePathStr))}")
                            downloadFail()
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        Log.d(TAG, "onFailure>>>250固件下载失败")
                        downloadFail()
                    }
                }))
        }
    }

    /**
     * 下载外门的固件程序
     */
    private fun downLoadOuterFile(versionInfo: FirmWareVersionBean.VersionInfo) {
        // Called only from the inner step's success, where storage permission has already been
        // checked.
        filePathStr = "$baseFilePath${this.versionBean!!.result.versionNameOuter}"//拼接当前文件的存储路径
        if (File(filePathStr).exists()) {//删除已上存在的文件
            File(filePathStr).delete()
        }

        //下载
        HttpClientFactory.get(ApiService::class.java, Type.OLD)
            .downloadFile(versionInfo.pathOuter)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<ResponseBody> {
                override fun onSuccess(data: ResponseBody) {
                    //保存文件
                    if (Utils.writeResponseBodyToDisk(data, filePathStr)) {
                        //文件下载成功,需要文件进行MD5检验一下
                        val nMd5 = MD5Util.getInstance().getBigFileMd5(File(filePathStr))
                        //检验md5,没有问题，则接下来下载250
                        if (nMd5 == versionBean!!.result.md5Outer) {
                            // Reaching 65 here means the inner and outer files both passed their
                            // MD5 checks.
                            findViewById<ProgressBar>(R.id.upgrade_download_progressbar).progress = 65
                            downLoad250File(versionInfo)
                        } else {
                            Log.d(TAG, "室外下载失败")
                            downloadFail()
                        }
                    } else {
                        Log.d(TAG, "室外下载失败")
                        downloadFail()
                    }
                }

                override fun onFailure(e: Throwable) {
                    Log.d(TAG, "室外下载失败")
                    downloadFail()
                }
            }))
    }

    /**
     * A failed step leaves no file behind, so it is not taken for a download, and the button
     * lets the user try again.
     */
    private fun downloadFail() {
        // Earlier steps' files stay on disk, e.g. a failed 250 step removes only the vl250 file
        // and keeps the inner and outer files.
        File(filePathStr).delete()
        findViewById<Button>(R.id.upgrade_download_btn).isEnabled = true
    }

    /**
     * 成功下载
     */
    fun setDownLoadSuccess() {
        // Called from initView when the files are present, after a version fetch finds them, and
        // at the end of the download chain.
        findViewById<Button>(R.id.upgrade_download_btn).isEnabled = false
        findViewById<Button>(R.id.upgrade_download_btn).text = resources.getString(R.string.mine_upgrade_download_success)
        isDownloadSuccess = true
    }

    /**
     * Delivered on the main thread because it changes views. The network is read again from
     * NetWorkUtil, so the posted status object is not used for the decision.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedNetworkChange(networkStatus: NetworkStatus) {
        if (1 == NetWorkUtil.getCurrentNetWork(this)) {//准备用四通网下载
            findViewById<FrameLayout>(R.id.upgrade_frameLayout).visibility = View.VISIBLE
            // As in onCreate, the fragment comes only once the firmware files are all here, and
            // the container holds one at most.
            if (getFileIsExits() && supportFragmentManager.findFragmentById(R.id.upgrade_frameLayout) == null)
                // commitNow attaches the fragment at once, so findFragmentById sees it on the next
                // event and no second fragment is added.
                supportFragmentManager.beginTransaction().add(R.id.upgrade_frameLayout, Vl200UpgradeFragment())
                    .commitNow()
        } else {
            // Hiding the container leaves any attached fragment in place, so it shows again when
            // type 1 returns.
            findViewById<FrameLayout>(R.id.upgrade_frameLayout).visibility = View.GONE
        }

    }

    /**
     * Without this the bus would keep a reference to the destroyed activity and still deliver
     * events to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
