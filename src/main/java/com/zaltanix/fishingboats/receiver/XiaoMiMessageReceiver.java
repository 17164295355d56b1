/*
 * Receives MiPush callbacks and records the latest content, topic, alias, account, registration id
 * and accept times in instance fields. Message callbacks copy the content plus one of topic, alias
 * or account; a notification click also opens MainActivity for a logged-in user. A successful
 * register result stores the registration id under push_id. For a user with a non-empty id, it
 * also uploads a pipe-separated device description through setPhoneInfo. Command results update
 * fields only when the result code is 0.
 */
package com.zaltanix.fishingboats.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zaltanix.common.base.BaseResponse;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.http.HttpClientFactory;
import com.zaltanix.common.http.RxUtilsKt;
import com.zaltanix.common.http.Type;
import com.zaltanix.common.http.api.ApiService;
import com.zaltanix.common.model.UserModel;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.LogUtils;
import com.zaltanix.common.utils.MMKVUtils;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

public class XiaoMiMessageReceiver extends PushMessageReceiver {
    private final String TAG = "XiaoMiMessageReceiver";

    /**
     * Each field keeps the value from the most recent callback that set it and stays null until
     * then. Callbacks overwrite rather than merge, so values from earlier messages are lost.
     */
    private String mRegId;
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    private String mReason;
    private String mCommand;
    private long mResultCode = -1;


    /**
     * 透传信息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtils.d("XiaoMiMessageReceiver透传消息");
        mMessage = message.getContent();
        // Only the first non-empty value of topic, alias and user account is copied, in that
        // order. For example, a message with topic news and alias a sets only mTopic. One with all
        // three empty changes none of them, though mMessage is still overwritten.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    /**
     * 通知点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.d("XiaoMiMessageReceiver点击了新消息");
        mMessage = message.getContent();
        // Uses the same topic, alias and account precedence as onReceivePassThroughMessage before
        // deciding whether to open the app.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // MainActivity opens only when a user is stored and has a non-empty id; otherwise the
        // click only updates the fields.
        UserModel userModel = GlobalInstance.getInstance().getUser();
        if (null == userModel) {
            return;
        }
        if (AndroidUtil.isEmpty(userModel.getId())) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Android requires this flag when an activity is started from a non-Activity context such
        // as this receiver's.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 收到新消息通知
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.d("XiaoMiMessageReceiver" + message.getNotifyId() + "收到新消息通知");
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null. A null or empty list gives null for both, and a
        // one-element list fills only cmdArg1; for example, arguments [a, b] give cmdArg1 a and
        // cmdArg2 b.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each command updates its field only when getResultCode is 0; a failed command or an
        // unlisted command name changes nothing. Alias and topic take the first argument for both
        // the set and the unset commands.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    /**
     * 处理注册结果
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only a successful register command is acted on here; other commands and nonzero result
        // codes are ignored.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // push_id is written before the user checks, so the id is kept even when no user
                // is logged in.
                MMKVUtils.encode("push_id", mRegId);
                Log.d("XiaoMiMessageReceiver", "[onRegister] " + mRegId);

                UserModel userModel = GlobalInstance.getInstance().getUser();
                if (null == userModel) {
                    return;
                }
                String id = userModel.getId();
                if (AndroidUtil.isEmpty(id)) {
                    return;
                }
                String shipOrShore = String.valueOf(userModel.shipOrShore);
                if (AndroidUtil.isNotEmpty(id)) {
                    // Same layout as the HMS upload, with mi as the channel and the registration
                    // id as the token: id, mi, Android, release, manufacturer, version name,
                    // registration id, shipOrShore.
                    String phoneInfo = id + "|" + "mi" + "|" + "Android"
                            + "|" + Build.VERSION.RELEASE
                            + "|" + Build.MANUFACTURER
                            + "|" + AndroidUtil.getAppVersionName(context)
                            + "|" + mRegId + "|" + shipOrShore;
                    // The subscriber callbacks are empty, so the upload result is never acted on.
                    HttpClientFactory.INSTANCE.get(ApiService.class, Type.OLD).setPhoneInfo(phoneInfo)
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
    }
}
