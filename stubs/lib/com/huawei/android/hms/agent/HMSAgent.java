package com.huawei.android.hms.agent;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for Huawei's HMS agent (not served; push services are not rebuilt): connect always
 * succeeds, and getToken delivers a token to the app's PushReceiver by broadcast, as HMS does.
 */
public final class HMSAgent {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String EXTRA_TOKEN = "device_token";

    private static Context appContext;

    public interface ConnectHandler {
        void onConnect(int rst);
    }

    public interface GetTokenHandler {
        void onResult(int rst);
    }

    public static boolean init(Context context) {
        appContext = context.getApplicationContext();
        return true;
    }

    public static void connect(Context context, ConnectHandler handler) {
        if (handler != null) handler.onConnect(0);
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            Intent intent = new Intent(ACTION_TOKEN).setPackage(appContext.getPackageName());
            intent.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""));
            appContext.sendBroadcast(intent);
            if (handler != null) handler.onResult(0);
        }
    }
}
