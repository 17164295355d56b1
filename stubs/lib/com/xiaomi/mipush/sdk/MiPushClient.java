package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for Xiaomi's push client (not served; push services are not rebuilt): registerPush
 * gives a registration id and hands the "register" result to the app's PushMessageReceiver by
 * broadcast, as the SDK does.
 */
public class MiPushClient {
    public static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public static void registerPush(Context context, String appId, String appKey) {
        // Ignores appId and appKey; the real client gets the id from Xiaomi's push service.
        MiPushCommandMessage message = new MiPushCommandMessage("register", 0L,
                Collections.singletonList(UUID.randomUUID().toString().replace("-", "")));
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, message);
        context.sendBroadcast(intent);
    }
}
