/*
 * Sets up process-wide services at app start and exposes the application context and a few shared
 * values through static methods. A static block installs the default refresh header and footer
 * before any refresh layout is built. onCreate does its setup only when AndroidUtil.shouldInit
 * allows it: it initialises routing and MMKV storage, stores the context, registers the
 * network-change receiver and the foreground tracker, and touches the finish_log file. Other
 * classes, such as the connection client, read the stored context through getAppContext.
 */
package com.zaltanix.common.base;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.LocalLogUtil;
import com.zaltanix.common.utils.NetworkChange;
import com.zaltanix.lib_common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;

import org.xutils.x;

public class BaseApplication extends Application {

    /**
     * Application context saved in onCreate; it stays null before then, and also when shouldInit
     * returns false.
     */
    private static Context mContext;
    private static String activityName;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, android.R.color.black); //设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header，默认是 贝塞尔雷达Header
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new ClassicsFooter(context).setDrawableSize(20));//指定为经典Footer，默认是 BallPulseFooter
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!AndroidUtil.shouldInit(this)) return;

        ARouter.init(this);
        mContext = getApplicationContext();
        // mmkv
        MMKV.initialize(this);
        // xUtils 初始化
        x.Ext.init(this);
        // 监听网络
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(NetworkChange.getInstance(), filter);
        // 监听Activity切面
        registerActivityLifecycleCallbacks(ForegroundCallbacks.getInstance());

        // Writes empty content to the finish_log file named from the current time, the same file
        // name that SocketConnection appends its traffic to.
        LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt" ,"");
    }

    public static Context getAppContext() { return mContext; }

    public static String activityName() { return activityName; }

    public static void setActivityName(String activityName) { BaseApplication.activityName = activityName; }

    public static boolean isForeground() {return ForegroundCallbacks.getInstance().isForeground(); }
}
