/*
 * Downloads an installation package from the address passed in the start intent, shows its
 * progress in a notification and hands the finished file to the app installer. onStartCommand
 * stores the address, posts a 0% notification and starts an asynchronous xUtils GET. The download
 * callbacks call showProgress, which rebuilds and reposts the notification under the same id
 * (-100) each time, so each update replaces the last one. On success the notification is set to
 * 100%, installation is started and the notification is removed; on error it switches to a failure
 * text.
 */
package com.zaltanix.mine.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.LanguageUtils;
import com.zaltanix.mine.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * app在线升级下载安装包具体实现
 *
 */
public class UpdateService extends Service {
    /**
     * 日志标签
     */
    private static final String TAG = "UpdateService";

    /**
     * 保存下载安装包地址的成员变量
     */
    private String url;

    /**
     * 显示下载进度的通知栏
     */
    private NotificationManager notificationManager;

    /**
     * The address must be stored before the first showProgress call, because showProgress tests it
     * to decide whether to show the system-error text.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获取启动Service时携带的下载安装包地址
        url = intent.getStringExtra("url");

        // 初始化通知栏
        showProgress(0, false);

        // 启动异步操作同时提供异步回调处理异步操作过程中的回调监听
        startDownload();

        // Not restarted by the system, which would come back with no intent and so no address.
        return START_NOT_STICKY;
    }

    /**
     * 启动异步操作同时提供异步回调处理异步操作过程中的回调监听
     */
    private void startDownload() {
        // Any file left at the fixed save path is deleted first, because auto-rename is turned off
        // below and the new download is saved to this same path.
        String target = AndroidUtil.getSystemFilePath(this) + "/" + "fishingboats";
        File oldFile = new File(target);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        RequestParams params = new RequestParams();
        params.setUri(url);
        // The server gets the app's current language through the Accept-Language header.
        params.addHeader("Accept-Language",LanguageUtils.INSTANCE.getLanguage());
        // Must match the path cleared above so the old package is what gets replaced.
        params.setSaveFilePath(AndroidUtil.getSystemFilePath(this) + "/" + "fishingboats");
        // 设置该标识为 false 表示不自动重命名
        params.setAutoRename(false);

        // Callbacks arrive asynchronously after this call returns, so onStartCommand finishes
        // before any progress is known.
        x.http().get(params, new Callback.ProgressCallback<File>() {


            // current is cast to float before dividing so the ratio is not truncated to 0 by
            // integer division, e.g. current 512 of total 2048 gives 0.25, then 25%.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                //下载进度发生变化时的回调
                Log.i(TAG, "onLoading: total-" + total + ";current-" + current);

                // 更新通知栏进度
                showProgress((int) (100 * (((float) current) / total)), false);
            }

            @Override
            public void onStarted() {
                //异步操作开始前的回调
            }

            @Override
            public void onWaiting() {
                //异步操作等待
            }

            // The order matters: the 100% notification is posted, installation is started, and
            // then id -100, the id showProgress always uses, is cancelled.
            @Override
            public void onSuccess(File result) {
                //异步操作成功
                // 添加进度为百分百的通知栏
                showProgress(100, false);
                // 安装app
                AndroidUtil.installApp(UpdateService.this, result);
                // 取消通知栏
                notificationManager.cancel(-100);
            }

            // A failed download leaves the notification in place with the failure text and no
            // progress bar.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //异步操作失败
                showProgress(0, true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //主动调用 取消异步操作时执行回调
            }

            @Override
            public void onFinished() {
                //异步操作结束 无论成功或失败 都会执行这个回调
            }
        });
    }

    /**
     * 更新安装包下载进度
     *
     * @param progress 进度条进度
     * @param flag     下载失败标识
     */
    private void showProgress(int progress, boolean flag) {
        // 创建通知栏构造器对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(UpdateService.this, "com.zaltanix.mine")
                .setContentTitle(getString(R.string.text_update_info))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setContentText(progress + "%");


        // 判断传入地址是否为空
        // 如果传入地址为空则通知栏显示系统错误
        // 不为空则判断传入下载状态标识是否为下载失败
        // 如果下载失败则通知栏显示下载失败
        // 否则显示当前下载进度
        if (AndroidUtil.isEmpty(url)) {
            // An empty address takes precedence over the failure flag. On Android 8.0 and later a
            // channel whose id matches the one given to the builder is created before every
            // notify; recreating an existing channel has no effect.
            builder.setContentText(getString(R.string.toast_system_error));
        } else if (flag) {
            builder.setContentText(getString(R.string.text_download_failed));
        } else {
            // The bar's maximum is 100, so progress is a percentage, the same value shown in the
            // text.
            builder.setProgress(100, progress, false);
        }

        // 创建通知栏管理工具
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 判断SDK版本是否是8.0以上
        // 如果是则需要添加渠道
        // 反之不需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            NotificationChannel notificationChannel = new NotificationChannel("com.zaltanix.mine", "UpdateService", NotificationManager.IMPORTANCE_DEFAULT);
            // 添加通知渠道
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // 生效通知栏
        notificationManager.notify(-100, builder.build());
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
