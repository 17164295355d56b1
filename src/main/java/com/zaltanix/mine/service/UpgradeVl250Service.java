/*
 * Runs one firmware upgrade as a chain of requests and answers. onStartCommand loads the file,
 * switches the connection to its upgrade mode and starts a one-second watchdog. Each EventBus
 * answer arrives on the main thread and makes the service send the next report through send, which
 * remembers the bytes and the time in case a resend is needed. Progress and outcome go back over
 * EventBus as UpgradeProgress or UpgradeFailBean. The static onUpgrade flag gates every handler,
 * so answers that arrive after the end are ignored.
 */
package com.zaltanix.mine.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.iot.protocol.vl250.Vl250Generator;
import com.zaltanix.iot.protocol.vl250.code.BaseReport;
import com.zaltanix.iot.protocol.vl250.code.ResultStatus;
import com.zaltanix.iot.protocol.vl250.update.ao.Vl250UpdateDoneReport;
import com.zaltanix.iot.protocol.vl250.update.ao.Vl250UpdateStartReport;
import com.zaltanix.iot.protocol.vl250.update.ao.Vl250UpdateWriteDataReport;
import com.zaltanix.iot.protocol.vl250.update.ao.Vl250UpdateWriteFlashReport;
import com.zaltanix.iot.protocol.vl250.update.ao.Vl250UpdateWriteRamReport;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateDoneResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateModeResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateStartResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteDataResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteFlashSuccessResp;
import com.zaltanix.iot.protocol.vl250.update.at.Vl250UpdateWriteRamSuccessResp;
import com.zaltanix.mine.model.UpgradeFailBean;
import com.zaltanix.mine.model.UpgradeProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 升级 VL250 固件
 * Drives the VL250 update over the terminal link the way UpgradeFirmwareService drives the
 * VL200's: download mode, start with the file length, the file in chunks, write RAM, write flash,
 * done. Each step waits for the terminal's answer; one that does not come within TIME_OUT is sent
 * again twice, then the upgrade fails.
 */
public class UpgradeVl250Service extends Service {
    private static final String TAG = "UpgradeVl250Service";
    /**
     * Static, so it can be read without the service instance.
     */
    public static boolean onUpgrade = false;
    /**
     * Milliseconds without an answer before the watchdog resends.
     */
    private static final int TIME_OUT = 10 * 1000;
    /**
     * Bytes per write-data report; the last chunk holds the remainder. For example, a 1300-byte
     * file goes as 512, 512 and 276.
     */
    private static final int CHUNK_SIZE = 512;

    private EventBus eventBus;
    private byte[] fileData;
    private int sentSize = 0;
    /**
     * Bytes of the last report, which the watchdog resends. It stays null until the first report
     * is sent, and until then the watchdog repeats the mode switch instead.
     */
    private byte[] lastSent;
    private long lastTime = 0L;
    /**
     * Resends of the current step. send resets it, so the limit of two applies to each step
     * separately.
     */
    private int failCount = 0;
    private ScheduledExecutorService timer = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onUpgrade = true;
        sentSize = 0;
        failCount = 0;
        String filePath = intent.getStringExtra("filePath");
        // A missing path, a null read or an empty file fails at once, before the connection is
        // touched.
        fileData = filePath == null ? null : AndroidUtil.fileToBytes(new File(filePath));
        if (fileData == null || fileData.length == 0) {
            fail();
        } else {
            lastSent = null;
            lastTime = System.currentTimeMillis();
            // The first step has no report of its own: the connection client is asked to switch
            // mode, and receiveMode handles the answer.
            ConnectionClient.getInstance().setOutMode();
            startTimer();
        }
        // Not restarted by the system: the upgrade's state is gone with the process.
        return START_NOT_STICKY;
    }

    private void send(BaseReport report) {
        lastSent = Vl250Generator.generate(report);
        lastTime = System.currentTimeMillis();
        failCount = 0;
        ConnectionClient.getInstance().setUpgradeData(lastSent);
    }

    private void sendChunk() {
        int end = Math.min(sentSize + CHUNK_SIZE, fileData.length);
        // The report gets the current sentSize and the bytes from there up to the chunk end or the
        // file end.
        send(new Vl250UpdateWriteDataReport(sentSize, Arrays.copyOfRange(fileData, sentSize, end)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMode(Vl250UpdateModeResp response) {
        if (!onUpgrade) return;
        if (response.getResultStatus() == ResultStatus.SUCCESS) {
            send(new Vl250UpdateStartReport(fileData.length));
        } else {
            fail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStart(Vl250UpdateStartResp response) {
        if (!onUpgrade) return;
        if (response.getResultStatus() == ResultStatus.SUCCESS) {
            sendChunk();
        } else {
            fail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(Vl250UpdateWriteDataResp response) {
        if (!onUpgrade) return;
        // A refused chunk is sent again from the same offset without advancing. Because send
        // resets failCount, each retry starts a fresh count.
        if (response.getResultStatus() != ResultStatus.SUCCESS) {
            sendChunk();
            return;
        }
        sentSize = Math.min(sentSize + CHUNK_SIZE, fileData.length);
        // The data is 90 % of the way; RAM, flash and done share the rest.
        eventBus.post(new UpgradeProgress(Math.max(1, sentSize * 90 / fileData.length), 1));
        if (sentSize < fileData.length) {
            sendChunk();
        } else {
            send(new Vl250UpdateWriteRamReport());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRam(Vl250UpdateWriteRamSuccessResp response) {
        if (!onUpgrade) return;
        if (response.getResultStatus() == ResultStatus.SUCCESS) {
            eventBus.post(new UpgradeProgress(94, 1));
            send(new Vl250UpdateWriteFlashReport());
        } else {
            fail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFlash(Vl250UpdateWriteFlashSuccessResp response) {
        if (!onUpgrade) return;
        if (response.getResultStatus() == ResultStatus.SUCCESS) {
            eventBus.post(new UpgradeProgress(98, 1));
            send(new Vl250UpdateDoneReport());
        } else {
            fail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDone(Vl250UpdateDoneResp response) {
        if (!onUpgrade) return;
        if (response.getResultStatus() == ResultStatus.SUCCESS) {
            UpgradeProgress progress = new UpgradeProgress(100, 0);
            progress.setSuccess(true);
            // finishUpgrade runs before the post, so a subscriber reacting to success already sees
            // onUpgrade false and the timer stopped.
            finishUpgrade();
            eventBus.post(progress);
        } else {
            fail();
        }
    }

    private void fail() {
        // The watchdog is stopped first, so it does not resend after the failure is posted.
        finishUpgrade();
        eventBus.post(new UpgradeFailBean(true));
    }

    private void finishUpgrade() {
        onUpgrade = false;
        stopTimer();
    }

    /**
     * 定时器  在 TIMEOUT 内 没收到终端的返回 重发数据
     */
    private void startTimer() {
        stopTimer();
        timer = Executors.newSingleThreadScheduledExecutor();
        // Runs every second after a 3-second delay. With no answer at all, a step sent at 0 s is
        // resent at about 11 s and about 22 s, and fails at about 33 s.
        timer.scheduleAtFixedRate(() -> {
            // Without a connection client the wait goes on and no resend is counted.
            if (System.currentTimeMillis() - lastTime > TIME_OUT && ConnectionClient.isInstance()) {
                if (failCount < 2) {
                    failCount++;
                    lastTime = System.currentTimeMillis();
                    if (lastSent == null) ConnectionClient.getInstance().setOutMode();
                    else ConnectionClient.getInstance().setUpgradeData(lastSent);
                } else {
                    // Called here on the timer thread, whereas the handlers call it on the main
                    // thread.
                    fail();
                }
            }
        }, 3, 1, TimeUnit.SECONDS);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.shutdown();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the service clears the flag and stops the timer, but no failure is posted.
        finishUpgrade();
        eventBus.unregister(this);
    }
}
