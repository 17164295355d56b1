/*
 * Sets up statistics, crash reporting and one push channel at application start, then tags
 * DBHelper with the stored user's id. The push channel depends on the system: EMUI uses HMS,
 * otherwise MIUI uses MiPush, and any other system uses JPush. For the first two, the receivers in
 * this package later save and upload the device's push id.
 */
package com.zaltanix.fishingboats.base;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.huawei.android.hms.agent.HMSAgent;
import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.UserModel;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.MMKVUtils;
import com.zaltanix.common.utils.OSUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MainApplication extends BaseApplication {
    private final String MI_APP_ID = "YOUR_MI_APP_ID";
    private final String MI_APP_KEY = "YOUR_MI_APP_KEY";
    private final String TAG = "MainApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // When shouldInit is false, onCreate stops after super.onCreate, so no SDK or push channel
        // is set up.
        if (!AndroidUtil.shouldInit(this)) {
            return;
        }
        //统计
        StatService.autoTrace(this, true, true);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initPush();

        UserModel userModel = GlobalInstance.getInstance().getUser();
        // Skipped when no user is stored or the stored id is empty.
        if (null != userModel && AndroidUtil.isNotEmpty(userModel.getId())) {
            DBHelper.setTag(userModel.getId());
        }
    }

    //初始化推送
    private void initPush() {
        // Exactly one branch runs. Only the JPush branch writes push_id here; the HMS and MiPush
        // ids are written to push_id by their receivers.
        if (OSUtil.isEMUI()) {
            HMSAgent.init(this);
            //连接华为HMS
            HMSAgent.connect(this, code -> {
            });
            HMSAgent.Push.getToken(code -> {
                Log.i(TAG, "HuaWeiToken: " + code);
            });
        } else {
            //调用小米推送SDK
            if (OSUtil.isMIUI()) {
                Log.d("xiaomiPush", "初始化");
                MiPushClient.registerPush(this, MI_APP_ID, MI_APP_KEY);
            } else {
                //极光推送
                JPushInterface.setDebugMode(true);
                JPushInterface.init(this);
                MMKVUtils.encode("push_id",
                        JPushInterface.getRegistrationID(this));
            }
        }
    }
}
