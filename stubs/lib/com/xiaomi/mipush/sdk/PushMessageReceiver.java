package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for MiPush's receiver: a broadcast carries a command result, or a message that was
 * passed through, arrived as a notification, or whose notification was clicked.
 */
public class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_COMMAND = "command_message";
    public static final String EXTRA_MESSAGE = "push_message";
    /** With EXTRA_MESSAGE: "pass_through", "arrived" or "clicked". */
    public static final String EXTRA_KIND = "message_kind";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
        if (command != null) {
            onCommandResult(context, command);
            if ("register".equals(command.getCommand())) onReceiveRegisterResult(context, command);
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) return;
        String kind = intent.getStringExtra(EXTRA_KIND);
        // The kind extra is this stub's own routing, not the SDK's; a missing or unknown kind
        // falls through to pass-through.
        if ("clicked".equals(kind)) {
            onNotificationMessageClicked(context, message);
        } else if ("arrived".equals(kind)) {
            onNotificationMessageArrived(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
