/*
 * Sends a firmware file to a device one hex line at a time through ConnectionClient, waiting for a
 * response before each next line and resending on timeout. onStartCommand resets state, reads the
 * file and keeps only the block of lines chosen by mode and area version, then sends the first
 * line and starts a one-second timer. Each UpdateReportResponse delivered by EventBus on the main
 * thread advances updateIndex, sends the next line and posts an UpgradeProgress with the
 * percentage and an estimated remaining time. If no response comes within 10 s, the timer resends
 * the current line, and after two resends it posts UpgradeFailBean. The static onUpgrade flag
 * shows other code whether an upgrade is running.
 */
package com.zaltanix.mine.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.connection.model.mo.UpdateReport;
import com.zaltanix.common.connection.model.mt.UpdateReportResponse;
import com.zaltanix.common.utils.ByteUtil;
import com.zaltanix.mine.R;
import com.zaltanix.mine.model.UpgradeFailBean;
import com.zaltanix.mine.model.UpgradeProgress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 升级固件 服务
 *
 */
public class UpgradeFirmwareService extends Service {

    private final String TAG = "UpgradeFirmwareService";

    /**
     * 标志 是否正处于升级过程中
     */
    public static boolean onUpgrade = false;

    /**
     * 容器 装载是数据包
     */
    private List<byte[]> dataList;

    /**
     * 升级数据 发送下标
     */
    private int updateIndex = 0;

    /**
     * mode_inner 表示 正在升级 室内机固件
     * mode_outer 表示 正在升级 户外机固件
     */
    private int currentMode = 0;
    /**
     * These are the only mode values parseFile handles; any other value, including the default 0,
     * leaves dataList empty, and the start then ends as failed.
     */
    private static final int MODE_INNER = 1;
    private static final int MODE_OUTER = 2;

    /**
     * 室内机 对应 区域版本
     */
    private Integer areaVersionInner = null;

    /**
     * 户外机 对应 区域版本
     */
    private Integer areaVersionOuter = null;

    /**
     * 上次发送时间 和 当前时间 做 时间差 判断发送超时
     */
    private long lastTime = 0L;
    /**
     * In milliseconds, compared against the difference between System.currentTimeMillis() and
     * lastTime.
     */
    private static final int TIME_OUT = 10 * 1000;

    /**
     * 超时和失败 进行重发
     */
    private int failCount = 0;

    /**
     * 每升级10条数据预估
     */
    private int overTime = 25;

    /**
     * Start time of the current ten-line window used for the remaining-time estimate.
     */
    private long lastComputeTime = 0;

    /**
     * 文件路径
     */
    String filePath;

    /**
     * 调用是定时器 用来判断 超时 进行重发
     */
    private ScheduledExecutorService timer = null;

    /**
     * 全局事件触发器
     */
    EventBus eventBus;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 创建 服务  绑定 事件触发器
     */
    @Override
    public void onCreate() {
        super.onCreate();
        eventBus = EventBus.getDefault();
        // Registration lets receiveUpdateResponse get responses; onDestroy unregisters.
        eventBus.register(this);
    }

    /**
     * 服务启动 初始化数据 和 开始升级固件
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // The same instance can be started again, so every piece of per-upgrade state is reset
        // here.
        onUpgrade = true;
        updateIndex = 0;
        dataList = null;
        failCount = 0;

        currentMode = intent.getIntExtra("currentMode", 0);
        // A missing extra defaults to 2; any nonzero value selects the second start marker in
        // parseFile.
        areaVersionInner = intent.getIntExtra("areaVersionInner", 2);
        areaVersionOuter = intent.getIntExtra("areaVersionOuter", 2);
        //得到文件路径 以及 解析文件 将数据装入 dataList 等待后续升级
        filePath = intent.getStringExtra("filePath");
        // parseFile creates the list before any early return, so the isEmpty check below never
        // sees null.
        parseFile(filePath);
        // A file that is missing, unreadable or holds no lines to send ends the upgrade as failed.
        if (dataList.isEmpty()) {
            onUpgrade = false;
            eventBus.post(new UpgradeFailBean(true));
            return START_NOT_STICKY;
        }

        //发送数据
        sendData();
        // sendData runs first so that lastTime is set before the timer first checks it, 3 s later.
        startTimer();
        // Not restarted by the system: the upgrade's state is gone with the process.
        return START_NOT_STICKY;
    }

    /**
     * 获得 值单位数据 发送给服务器
     */
    public void sendData() {
        //获得发送数据的时间 为了超时对比
        lastTime = System.currentTimeMillis();
        //转成 bean 类在转成 byte[] 发送出去
        byte[] updateByte = new UpdateReport(updateIndex, dataList.get(updateIndex)).getBytes();
        // Each packet carries the current updateIndex together with that line's bytes.
        ConnectionClient.getInstance().setUpgradeData(updateByte);
    }

    /**
     * 解析升级文件
     */
    private void parseFile(String filePath) {
        Log.d(TAG, "filePath>>." + filePath);
        byte[] fileData = getFileData(filePath);
        //装载数据容器
        dataList = new ArrayList<>();
        // A missing or unreadable file (null here) leaves the list empty.
        if (fileData == null) {
            return;
        }
        //按行分割文件
        String[] strings = new String(fileData).replace(":", "").split("\n");
        //解析室内机 或者 户外机文件
        if (currentMode == MODE_INNER && areaVersionInner != null) {
            // Colons are removed and the text is split on newlines. Collection starts at the
            // marker line, which is included, and stops after the first line beginning with
            // "000000", which is also included; a later marker line would start collecting again.
            boolean start = false;
            // Area version 0 selects the first marker and any other value the second.
            if (areaVersionInner == 0) {
                for (String str :
                        strings) {//遍历每一行进行解析
                    if (str.startsWith("020000040001F9")) {
                        start = true;
                    }
                    //装载数据
                    if (start) {
                        dataList.add(ByteUtil.hexStringToBytes(str));
                    }
                    //判断结尾
                    if (start && str.startsWith("000000")) {
                        start = false;
                    }
                }
            } else {
                for (String str :
                        strings) {//遍历每一行进行解析
                    if (str.startsWith("020000040000FA")) {
                        start = true;
                    }
                    //装载数据
                    if (start) {
                        dataList.add(ByteUtil.hexStringToBytes(str));
                    }
                    //判断结尾
                    if (start && str.startsWith("000000")) {
                        start = false;
                    }
                }
            }
        } else if (currentMode == MODE_OUTER && areaVersionOuter != null) {
            // Same parsing as the indoor branch, driven by areaVersionOuter.
            boolean start = false;
            if (areaVersionOuter == 0) {
                for (String str :
                        strings) {//遍历每一行进行解析
                    if (str.startsWith("020000040001F9")) {
                        start = true;
                    }
                    //装载数据
                    if (start) {
                        dataList.add(ByteUtil.hexStringToBytes(str));
                    }
                    //判断结尾
                    if (start && str.startsWith("000000")) {
                        start = false;
                    }
                }
            } else {
                for (String str :
                        strings) {//遍历每一行进行解析
                    if (str.startsWith("020000040000FA")) {
                        start = true;
                    }
                    //装载数据
                    if (start) {
                        dataList.add(ByteUtil.hexStringToBytes(str));
                    }
                    //判断结尾
                    if (start && str.startsWith("000000")) {
                        start = false;
                    }
                }
            }
        }
    }

    /**
     * 读取 升级文件的 字节流
     */
    public byte[] getFileData(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // A missing file is reported to the user with a toast, and parseFile then receives
            // null.
            Toast.makeText(UpgradeFirmwareService.this, getResources().getString(R.string.mine_upgrade_text_download_faild), Toast.LENGTH_LONG).show();
            return null;
        }
        InputStream ins = null;
        try {
            //根据文件得到文件输入流
            ins = new FileInputStream(file);
            //用于保存数据的临时容器
            byte[] buffer = new byte[2000];
            //读取实际长度
            int len = 0;
            //创建输出流对象,用于输出数组流
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            //读取流中的数据
            while ((len = ins.read(buffer)) != -1) {

                bos.write(buffer, 0, len);
            }
            // The whole file is returned, read in 2000-byte chunks.
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 定时器  在 TIMEOUT 内 没收到服务器的返回 通过判断 重发数据
     */
    private void startTimer() {
        timer = Executors.newSingleThreadScheduledExecutor();
        // Runs on its own executor thread, first after 3 s and then every second, so a timeout is
        // noticed within about 1 s of passing 10 s.
        timer.scheduleAtFixedRate(() -> {
            if (System.currentTimeMillis() - lastTime > TIME_OUT) {
                // With no client instance the check returns without counting a failure, so the
                // wait continues.
                if (!ConnectionClient.isInstance()) {
                    return;
                }
                if (failCount < 2) {
                    // sendData resets lastTime, so each resend gets a full new 10 s wait.
                    // failCount 0 and 1 resend, and at 2 the upgrade fails.
                    sendData();
                    failCount++;
                } else {
                    onUpgrade = false;
                    //停止计时器
                    stopTimer();
                    //通知升级失败 提示用户
                    eventBus.post(new UpgradeFailBean(true));
                }
            }
        }, 3, 1, TimeUnit.SECONDS);
    }

    /**
     * 接收 返回数据的 监听
     *
     * @param response 返回数据的实体类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateResponse(UpdateReportResponse response) {
        if (response == null) return;
        //计算进度
        int temp = updateIndex * 100 / dataList.size();
        UpgradeProgress upgradeProgress = new UpgradeProgress();
        upgradeProgress.setProgress(temp);
        upgradeProgress.setCurrentMode(currentMode);
        // Any response, whatever its result, clears the resend count.
        failCount = 0;
        // Results 0 and 1 follow the same steps and differ only in the initial estimate (6 or 22).
        if (response.getResult() == 0) {
            // A line remains while the index is below size-1; otherwise the last line has been
            // acknowledged.
            if (updateIndex < dataList.size() - 1) {
                if (updateIndex % 10 == 0 && updateIndex != 0) {
                    // The time spent on the last ten lines is multiplied by the remaining lines
                    // and converted to minutes, e.g. 30000 ms with 200 lines left gives
                    // 30000*200/1000/60/10 = 10.
                    overTime = (int) ((System.currentTimeMillis() - lastComputeTime) * (dataList.size() - updateIndex) / 1000 / 60 / 10);
                    lastComputeTime = System.currentTimeMillis();
                } else if (updateIndex == 0) {
                    overTime = 6;
                    lastComputeTime = System.currentTimeMillis();
                }
                upgradeProgress.setSuccess(false);
                upgradeProgress.setOverTime(overTime);
                updateIndex++;
                sendData();
            } else {
                Log.d(TAG, "室内升级成功");
                upgradeProgress.setSuccess(true);
                upgradeProgress.setOverTime(0);
                // On completion the timer stops and the per-upgrade state goes back to its
                // defaults.
                stopTimer();
                updateIndex = 0;
                dataList = null;
                currentMode = 0;
                overTime = 30;
            }
        } else if (response.getResult() == 1) {
            if (updateIndex < dataList.size() - 1) {
                if (updateIndex % 10 == 0 && updateIndex != 0) {
                    overTime = (int) ((System.currentTimeMillis() - lastComputeTime) * (dataList.size() - updateIndex) / 1000 / 60 / 10);
                    lastComputeTime = System.currentTimeMillis();
                } else if (updateIndex == 0) {
                    overTime = 22;
                    lastComputeTime = System.currentTimeMillis();
                }
                upgradeProgress.setSuccess(false);
                upgradeProgress.setOverTime(overTime);
                updateIndex++;
                sendData();
            } else {
                //通知界面升级成功
                upgradeProgress.setSuccess(true);
                upgradeProgress.setOverTime(0);
                stopTimer();
                updateIndex = 0;
                dataList = null;
                currentMode = 0;
                overTime = 30;
            }
        } else {
            updateIndex = 0;
        }
        //设置升级进度让升级界面接收并更新升级进度条
        eventBus.post(upgradeProgress);
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        // The null check lets both completion and onDestroy call this. shutdown lets a running
        // check finish but starts no new ones.
        if (timer != null) {
            if (!timer.isShutdown()) {
                timer.shutdown();
            }
            timer = null;
        }
    }

    /**
     * 销毁服务
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        currentMode = 0;
        stopTimer();
        // Clears the shared flag and unregisters, so a destroyed service no longer receives
        // responses.
        onUpgrade = false;
        eventBus.unregister(this);
    }
}
