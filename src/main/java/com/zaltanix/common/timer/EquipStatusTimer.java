/*
 * Polls ConnectionClient.getEquipStatus() every 5 s on a single scheduled thread. init() returns
 * the lazily created singleton and start() begins polling. The static stop() shuts the executor
 * down only if init() has run and polling is active, after which start() can begin it again.
 */
package com.zaltanix.common.timer;

import android.util.Log;

import com.zaltanix.common.connection.client.ConnectionClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 启动定时任务
 */
public class EquipStatusTimer {

    /**
     * TAG
     */
    private static final String TAG = "EquipStatusTimer";

    /**
     * 单例
     */
    private static volatile EquipStatusTimer timer;

    /**
     * 查询间隔（秒）
     */
    private static final int INTERVAL = 5;

    /**
     * 定时器
     */
    private ScheduledExecutorService service = null;

    /**
     * 单例
     */
    private EquipStatusTimer() {
    }

    /**
     * 单例模式获取实例
     *
     * @return EquipStatusTimer
     */
    public static EquipStatusTimer init() {
        if (timer == null) {
            synchronized (EquipStatusTimer.class) {
                if (timer == null) {
                    Log.i(TAG, "init: 开启设备状态定时器");
                    timer = new EquipStatusTimer();
                }
            }
        }
        return timer;
    }

    /**
     * 开启定时器
     *
     * @return EquipStatusTimer
     */
    public EquipStatusTimer start() {
        startTimer();
        return this;
    }

    /**
     * 开启定时器动作
     */
    private void startTimer() {
        // A live executor is reused, so repeated start() calls do not add a second polling task.
        if (service == null || service.isShutdown() || service.isTerminated()) {
            this.service = Executors.newSingleThreadScheduledExecutor();
            // The zero initial delay queries at once. As with any scheduleAtFixedRate task, an
            // exception thrown by queryStatus cancels every later run.
            this.service.scheduleAtFixedRate(EquipStatusTimer::queryStatus, 0, INTERVAL, TimeUnit.SECONDS);

        }
    }

    /**
     * 查询状态动作
     */
    public static void queryStatus() {
        Log.d(TAG, "queryStatus");
        // 查询当前设备状态
        ConnectionClient.getInstance().getEquipStatus();
    }

    /**
     * 关闭设备状态触发
     */
    public static void stop() {
        Log.i(TAG, "init: 关闭设备状态定时器");

        // 释放时，需要关闭线程池
        if (timer != null && timer.service != null &&
                !timer.service.isShutdown() && !timer.service.isTerminated()) {
            // shutdown() lets a query already running finish but schedules no more, and setting
            // the field to null makes the next start() create a fresh executor.
            timer.service.shutdown();
            timer.service = null;
        }
    }

}
