/*
 * Defines the contract for a device link, which ConnectionClient keeps as its current connection
 * and drives through connect, writeData, send, the device queries and disConnect. Subclasses
 * report the outcome of sent messages through sendMsgSucceed and sendMsgFailed. These turn the
 * messages' response strings into a SendSuccess or SendFailed event on the default EventBus.
 */
package com.zaltanix.common.base;

import android.util.Log;

import com.zaltanix.common.connection.SendStatus.SendFailed;
import com.zaltanix.common.connection.SendStatus.SendSuccess;
import com.zaltanix.common.connection.SendStatus.WriteDataStatus;
import com.zaltanix.common.model.QueueMessage;
import com.zaltanix.common.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseConnection {

    public static final int CONNECTION_VL200 = 2;

    public static final int CONNECTION_VL250 = 4;

    public static final int CONNECTION_WEBSOCKET = 3;


    /**
     * connect runs inside this constructor, before subclass field initialisers and constructor
     * bodies have run, so implementations must not rely on their own fields being set when it is
     * called.
     */
    public BaseConnection() { connect(); }

    public abstract boolean isConnect();

    public abstract void getEquipStatus();

    public abstract void getGps();

    public abstract WriteDataStatus writeData(QueueMessage msg);

    public abstract void send();

    public abstract void connect();

    public abstract void setOutMode();

    public abstract void setInMode();

    public abstract void getVersion();

    public abstract void setUpgradeData(byte[] data);

    public abstract void getNewMessage();

    public abstract int getType();

    public abstract void disConnect();

    protected void sendMsgSucceed(QueueMessage... message) {
        Log.d("WebSocket", "sendMsgSucceed");
        if (AndroidUtil.isNotEmpty(message)) {
            List<String> tag = new ArrayList<>();
            for (QueueMessage q : message) {
                tag.add(q.getRespStr());
            }
            // The event is posted only when a subscriber exists, so with no listener the result is
            // dropped rather than queued.
            if (EventBus.getDefault().hasSubscriberForEvent(SendSuccess.class)) {
                EventBus.getDefault().post(new SendSuccess(tag));
            }
        }
    }

    protected void sendMsgFailed(QueueMessage... message) {
        if (AndroidUtil.isNotEmpty(message)) {
            List<String> tag = new ArrayList<>();
            for (QueueMessage q : message) {
                if (q != null) tag.add(q.getRespStr());
            }
            if (EventBus.getDefault().hasSubscriberForEvent(SendFailed.class)) {
                EventBus.getDefault().post(new SendFailed(tag));
            }
        }
    }

}
