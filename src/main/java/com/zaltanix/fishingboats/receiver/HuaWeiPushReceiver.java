/*
 * Receives HMS push callbacks; the message, event and state overrides only log and defer to the
 * library. When a token arrives, it is saved under push_id. For a stored user with a non-empty id,
 * it is also sent to the server through setPhoneInfo as one pipe-separated string.
 */
package com.zaltanix.fishingboats.receiver;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.zaltanix.common.base.BaseResponse;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.http.HttpClientFactory;
import com.zaltanix.common.http.RxUtilsKt;
import com.zaltanix.common.http.Type;
import com.zaltanix.common.http.api.ApiService;
import com.zaltanix.common.model.UserModel;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.MMKVUtils;

import io.reactivex.subscribers.DisposableSubscriber;

public class HuaWeiPushReceiver extends PushReceiver {
    private static final String TAG = "HuaWeiPushReceiver";

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.i(TAG, "onPushMsg: ");
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        Log.i(TAG, "onEvent: ");
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        Log.i(TAG, "onPushState: ");
    }

    /**
     * 保存token并上报设备推送信息
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // The token is saved before the user checks, so it is kept even when nobody is logged in.
        super.onToken(context, token, extras);

        MMKVUtils.encode("push_id", token);
        UserModel userModel = GlobalInstance.getInstance().getUser();
        if (null == userModel) {
            return;
        }
        String shipOrShore = String.valueOf(userModel.shipOrShore);
        if (AndroidUtil.isNotEmpty(userModel.getId())) {
            // The fields are user id, HUAWEI, Android, OS release, manufacturer, app version name,
            // token and shipOrShore. For example, id 42, release 10, manufacturer HUAWEI, version
            // 2.1, token abc and shipOrShore 1 give 42|HUAWEI|Android|10|HUAWEI|2.1|abc|1.
            String phoneInfo = userModel.getId()
                    + "|" + "HUAWEI" + "|" + "Android"
                    + "|" + Build.VERSION.RELEASE
                    + "|" + Build.MANUFACTURER
                    + "|" + AndroidUtil.getAppVersionName(context)
                    + "|" + token + "|" + shipOrShore;
            Log.d("huaweiPush", phoneInfo);
            // The subscriber callbacks are empty, so neither the server's reply nor an error
            // changes any state in the app.
            HttpClientFactory.INSTANCE.get(ApiService.class, Type.OLD)
                    .setPhoneInfo(phoneInfo)
                    .compose(RxUtilsKt.rxSchedulerHelper())
                    .subscribe(new DisposableSubscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse data) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }
}
