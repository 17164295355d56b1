/*
 * Runs one lazily created timer that asks the connection client for the equipment status every
 * five seconds on a single background thread. init returns the shared timer and start schedules
 * the poll unless one is already running. stop shuts the executor down and clears it, so a later
 * start creates a fresh one.
 */
package com.zaltanix.common.connection;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EquipStatusTimer {
    private static final String TAG = "EquipStatusTimer";
    private static final int INTERVAL = 5;
    private static volatile EquipStatusTimer timer;
    private ScheduledExecutorService service = null;

    private EquipStatusTimer() {

    }

    public static EquipStatusTimer init() {
        Log.i(TAG, "init: 开启设备状态定时器");
        if (timer == null) {
            synchronized (EquipStatusTimer.class) {
                if (timer == null) {
                    timer = new EquipStatusTimer();
                }
            }
        }
        return timer;
    }

    public EquipStatusTimer start() {
        startTimer();
        return this;
    }

    private void startTimer() {
        // A new executor is made only when none is live, so repeated start calls never stack two
        // polls.
        if(service == null || service.isShutdown() || service.isTerminated()) {
            service = Executors.newSingleThreadScheduledExecutor();
            // Initial delay 0, so the first query runs at once, then every INTERVAL seconds.
            service.scheduleAtFixedRate(EquipStatusTimer::queryStatus, 0, INTERVAL, TimeUnit.SECONDS);
        }
    }

    public static void queryStatus() {
        // getInstance creates and connects a client if none exists at the moment the poll fires.
        ConnectionClient.getInstance().getEquipStatus();
    }

    public static void stop() {
        Log.i(TAG, "init: 关闭设备状态定时器");
        if (timer != null) {
            if(timer.service != null && !timer.service.isShutdown() && !timer.service.isTerminated()) {
                timer.service.shutdown();
                timer.service = null;
            }
        }
    }
}
