/*
 * Keeps one OkHttp WebSocket link for the logged-in user, sends queued messages over it one at a
 * time, and runs a heartbeat while it is open. connect() opens the socket, and all later state
 * changes come through WebSocketCallBack: onOpen marks the link up, reopens the send slot and
 * starts the heartbeat, while onClosed and onFailure mark it down and stop the heartbeat. Outgoing
 * traffic needs writeData then send: writeData claims the single slot, and send transmits the
 * claimed message and reports it once through sendMsgSucceed or sendMsgFailed, which frees the
 * slot. Incoming text frames go to WebSocketParser.
 */
package com.zaltanix.common.connection.client;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.base.BaseConnection;
import com.zaltanix.common.connection.SendStatus.WriteDataStatus;
import com.zaltanix.common.connection.dispatch.WebSocketParser;
import com.zaltanix.common.connection.model.BaseMsg;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.constant.MsgType;
import com.zaltanix.common.model.QueueMessage;
import com.zaltanix.common.model.UserModel;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.DateUtil;
import com.zaltanix.common.utils.GsonUtil;
import com.zaltanix.common.utils.LocalLogUtil;
import com.zaltanix.common.utils.LogUtils;
import com.zaltanix.common.utils.MMKVUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.xutils.common.util.LogUtil;

public class WebSocketConnection extends BaseConnection {
    private static String TAG = WebSocketConnection.class.getSimpleName() + "  SocketConnection";
    private WebSocket webSocket;
    /**
     * Set true only in onOpen and false in disConnect, onClosed and onFailure; connectServer and
     * every send path check it before using the socket.
     */
    private boolean isConnect = false;
    private ScheduledExecutorService service = null;
    /**
     * One-message gate: writeData sets it false, and it becomes true again when send reports the
     * message or when onOpen runs.
     */
    private boolean acceptNewMessage = true;
    /**
     * Message claimed by writeData and waiting for send; each path clears it before reporting, so
     * a message is reported only once.
     */
    private QueueMessage currentMessage;

    @Override
    public void connect() {
        connectServer();
    }

    @Override
    public void disConnect() {
        // Does nothing while the socket is still opening, because isConnect only turns true in
        // onOpen.
        if (isConnect) {
            LogUtils.d(TAG + "disConnect释放链接");
            if (webSocket != null) {
                webSocket.cancel();
            }
            stopService();
            isConnect = false;
            // A claimed message can no longer go out on this link, so it is cleared and reported
            // failed here.
            if (currentMessage != null) {
                QueueMessage m = currentMessage;
                currentMessage = null;
                sendMsgFailed(m);
            }
        }
    }


    /**
     * Returns without opening anything when already connected or when no user is logged in; the
     * user's token id goes into the query string.
     */
    private synchronized void connectServer() {
        if (isConnect) {
            return;
        }
        UserModel userModel = GlobalInstance.getInstance().getUser();
        if (userModel == null) {
            return;
        }
        Log.d(TAG, "connectServer" + isConnect);
        LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\n" + "time:" + DateUtil.getStrDate_24() + "\nconnectServer");
        Request request = new Request.Builder()
                .url("wss://message.service.example:9999/pubservice?tokenId=" + userModel.getTokenId())
                .build();
        OkHttpClient client = new OkHttpClient();
        // newWebSocket returns at once, before the handshake; isConnect changes only later in the
        // callback.
        webSocket = client.newWebSocket(request, new WebSocketCallBack());
    }


    /**
     * Called from onOpen; starts the heartbeat only when the user id is non-empty and no executor
     * exists, and stops any running one when the id is empty.
     */
    private void startService() {
        int id = android.os.Process.myPid();
        Log.d(TAG, "startService." + id);
        UserModel userModel = GlobalInstance.getInstance().getUser();
        // Captured once, so every beat carries the id that was current when the heartbeat started.
        String userId = userModel.getId();
        if (AndroidUtil.isNotEmpty(userModel.getId())) {
            if (service == null) {
                service = Executors.newSingleThreadScheduledExecutor();
                // heartbeat every 5 seconds; disconnects when the app is in the background
                service.scheduleAtFixedRate(() -> {
                    BaseMsg baseMsg = new BaseMsg();
                    // Once the app leaves the foreground, a beat disconnects through
                    // ConnectionClient instead of sending.
                    if (!BaseApplication.isForeground()) {
                        if (ConnectionClient.isInstance()) ConnectionClient.getInstance().disConnect();
                        return;
                    }
                    if (AndroidUtil.isNotEmpty(userId)) {
                        baseMsg.setFromId(userId);
                        baseMsg.setMsgType(MsgType.HEARTBEAT_PACKAGE);
                        String sendText = GsonUtil.toJson(baseMsg, true);
                        if (isConnect) {
                            // OkHttp's send returns false when the frame cannot be queued, for
                            // example while the link is closing.
                            boolean isSuccess = webSocket.send(sendText);
                            if (!isSuccess) {
                                Log.d(TAG, "-heart beat: Send heart beat failed");
                            } else {
                                Log.d(TAG, "-heart beat: Send heart beat Success" + id);
                            }
                        } else {
                            Log.d(TAG, "-heart beat: Disconnected");
                        }
                    }
                }, 0, 5, TimeUnit.SECONDS);
            }
        } else {
            stopService();
        }
    }

    /**
     * shutdownNow cancels the periodic beat; nulling the field lets the next startService create a
     * fresh executor.
     */
    private void stopService() {
        LogUtil.d(TAG + "stopService.");
        if (service != null) {
            if (!service.isShutdown()) {
                service.shutdownNow();
            }
            service = null;
        }
    }

    @Override public boolean isConnect() {
        return isConnect;
    }

    @Override public int getType() {
        return 3;
    }

    @Override public void getVersion() {

    }

    @Override public void getNewMessage() {

    }

    @Override public void getEquipStatus() {

    }

    @Override public void getGps() {

    }

    @Override public void setUpgradeData(byte[] bytes) {

    }

    @Override public void setInMode() {

    }

    @Override public void setOutMode() {

    }

    //发送数据
    private void sendData(String s) {
        Log.d(TAG, "sendData" + s);
        acceptNewMessage = true;
        if (isConnect && webSocket != null) {
            if (webSocket.send(s)) {
                QueueMessage m = currentMessage;
                currentMessage = null;
                sendMsgSucceed(m);
            } else {
                QueueMessage m = currentMessage;
                currentMessage = null;
                sendMsgFailed(m);
            }
        } else {
            QueueMessage m = currentMessage;
            currentMessage = null;
            sendMsgFailed(m);
        }
    }

    /**
     * Same result rules as the String variant, but the claimed message is taken and cleared before
     * the connection is checked.
     */
    private void sendData(byte[] bytes) {
        Log.d(TAG, "sendByteData");
        QueueMessage m = currentMessage;
        currentMessage = null;
        acceptNewMessage = true;
        if (isConnect) {
            if (webSocket.send(ByteString.of(bytes))) {
                sendMsgSucceed(m);
            } else {
                sendMsgFailed(m);
            }
        } else {
            sendMsgFailed(m);
        }
    }

    /**
     * Sends nothing; it returns FAILED while another message is claimed, otherwise it claims this
     * one and returns FULL, and send() must follow.
     */
    @Override
    public WriteDataStatus writeData(QueueMessage msg) {
        if (!acceptNewMessage) return WriteDataStatus.FAILED;
        acceptNewMessage = false;
        currentMessage = msg;
        return WriteDataStatus.FULL;

    }

    @Override
    public void send() {
        // Priority is text, then a list of text parts, then raw bytes; a message that has a URL is
        // never sent as bytes and falls through to the failure branch.
        if (currentMessage != null) {
            if (AndroidUtil.isNotEmpty(currentMessage.getStr())) {
                sendData(currentMessage.getStr());
            } else if (AndroidUtil.isNotEmpty(currentMessage.getStringList())) {
                // every part goes out, then the message is reported once
                QueueMessage m = currentMessage;
                boolean sent = true;
                for (String s : m.getStringList()) {
                    // &= does not short-circuit, so every part is still tried after a failure;
                    // with parts A, B and C where B fails, A and C go out and the message is
                    // reported failed.
                    sent &= isConnect && webSocket != null && webSocket.send(s);
                }
                currentMessage = null;
                acceptNewMessage = true;
                if (sent) sendMsgSucceed(m); else sendMsgFailed(m);
            } else if (!AndroidUtil.isNotEmpty(currentMessage.getUrl()) && AndroidUtil.isNotEmpty(currentMessage.getBytes())) {
                sendData(currentMessage.getBytes());
            } else {
                // nothing this link can send: fail it and take the next message
                QueueMessage m = currentMessage;
                currentMessage = null;
                acceptNewMessage = true;
                sendMsgFailed(m);
            }
        }
    }

    class WebSocketCallBack extends WebSocketListener {
        /**
         * Marks the link up and reopens the send slot before the heartbeat starts.
         */
        @Override public void onOpen(WebSocket webSocket, Response response) {
            Log.d(TAG, "-onOpen:");
            LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\n" + "time:" + DateUtil.getStrDate_24() + "\nWebSocketConnection---onOpen");
            isConnect = true;
            acceptNewMessage = true;
            startService();
        }

        @Override public void onMessage(WebSocket webSocket, String text) {
            Log.d(TAG, "-onMessage:" + text);
            LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\n" + "time:" + DateUtil.getStrDate_24() + "\nWebSocketConnection--onMessage" + text);
            // Only text frames are parsed; binary frames are ignored.
            WebSocketParser.parseMessage(text);
        }

        @Override public void onMessage(WebSocket webSocket, ByteString bytes) {

        }


        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.d(TAG, "-onClosing:");
        }

        @Override public void onClosed(WebSocket webSocket, int code, String reason) {
            isConnect = false;
            stopService();
            Log.d(TAG, "-onClose:");
            LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\n" + "time:" + DateUtil.getStrDate_24() + "\nWebSocketConnection--onClose");
        }

        @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // the link is gone: the next connect opens a new one
            isConnect = false;
            stopService();
            // A 401 is recognised from the throwable's text; the link is dropped, all MMKV storage
            // is cleared, and the logout route opens unless the current activity is the logout or
            // login screen.
            if (t.toString().contains("401")) {
                LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\n" + "time:" + DateUtil.getStrDate_24() + "\nWebSocketConnection--onFailure" + t.toString());
                if (ConnectionClient.isInstance()) ConnectionClient.getInstance().disConnect();
                stopService();
                LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\n" + "time:" + DateUtil.getStrDate_24() + "\nWebSocketConnection---onFailure--401");
                MMKVUtils.clearAll();
                if (BaseApplication.activityName().contains("LogOutActivity") || BaseApplication.activityName().contains("LoginActivity")) {
                    return;
                }
                ARouter.getInstance().build("/activity_logout/logout").navigation();
            }
            t.printStackTrace();
        }

    }

}
