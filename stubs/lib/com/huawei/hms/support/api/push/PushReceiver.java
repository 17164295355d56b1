package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;

/**
 * Stand-in for HMS's push receiver: a token broadcast reaches onToken, any other one onEvent.
 */
public class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (HMSAgent.ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, extras.getString(HMSAgent.EXTRA_TOKEN), extras);
        } else {
            // Any broadcast without the token action arrives as NOTIFICATION_OPENED, and onPushMsg
            // is never called here, unlike HMS, which calls it for pushed messages.
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
