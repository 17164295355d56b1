/*
 * Keeps one OkHttp WebSocket to the message server, opened with the logged-in user's token, and
 * sends queued messages through it one at a time. writeData parks a message in currentMessage and
 * closes the acceptNewMessage gate. send() pushes the parked message out as text, as a list of
 * text parts, or as bytes; it then clears the slot, reopens the gate and reports the outcome
 * through sendMsgSucceed or sendMsgFailed. The listener's onOpen sets isConnect and starts a
 * 5-second heartbeat, while onClosed and onFailure clear the flag and stop it. Incoming text
 * frames are handed to WebSocketParser.
 */
package com.zaltanix.common.connection;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.base.BaseConnection;
import com.zaltanix.common.connection.SendStatus.WriteDataStatus;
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

/*
 * 打开一个websocket连接
 */
public class WebSocketConnection extends BaseConnection {

    private static final String TAG = "WebSocketConnection";
    /**
     * Heartbeat executor, null while no heartbeat runs; startService only builds one when this is
     * null, so stopService must reset it for a later connection to beat again.
     */
    private ScheduledExecutorService service = null;
    private WebSocket webSocket;
    /**
     * 是否接收总开关
     */
    private boolean acceptNewMessage = true;
    /**
     * 是否已经连接成功
     */
    private boolean isConnect = false;

    /**
     * The single message held between writeData and send; every path that reports it clears this
     * first, so it is reported once.
     */
    private QueueMessage currentMessage;


    @Override
    public void getGps() {

    }

    @Override
    public void getVersion() {

    }

    /**
     * 打开连接
     */
    @Override
    public void connect() {
       // Delegates to the synchronized connectServer, which returns early when already connected
       // or no user is logged in.
       connectServer();
    }

    /**
     * 断开连接
     */
    @Override
    public void disConnect() {
        // Only an open link is torn down; while isConnect is false this does nothing, including
        // for a pending message.
        if (!isConnect) {
            return;
        }
        LogUtils.d("WebSocketConnectiondisConnect释放链接");
        if (webSocket != null) {
            // OkHttp's cancel releases the socket at once and drops any queued frames instead of
            // running a close handshake.
            webSocket.cancel();
        }
        stopService();
        isConnect = false;
        if (currentMessage != null) {
            // Taken out of the slot before reporting, so the failure is reported once.
            QueueMessage m = currentMessage;
            currentMessage =  null;
            sendMsgFailed(m);
        }
    }

    private synchronized void connectServer() {
        // isConnect turns true only in onOpen, which runs asynchronously after newWebSocket
        // returns.
        if (isConnect) {
             return;
        }
        UserModel userModel = GlobalInstance.getInstance().getUser();
        // Without a user there is no token for the URL, so no socket is opened.
        if (userModel == null) {
            return;
        }
        Log.d(TAG, "connectServer"+isConnect);

        Request request = new Request.Builder()
                .url("wss://message.host.example:9999/pubservice?tokenId=" + userModel.getTokenId())
                .build();
        OkHttpClient client = new OkHttpClient();

        // Returns immediately; whether the link opens or fails arrives later on WebSocketCallBack,
        // on OkHttp's thread.
        webSocket = client.newWebSocket(request, new WebSocketCallBack());

    }

    /**
     * 开启心跳，每5秒发送一次
     */
    private void startService() {
        int pid = android.os.Process.myPid();
        Log.d(TAG, "startService." + pid);

        final UserModel u = GlobalInstance.getInstance().getUser();
        String uid = u.getId();
        // A heartbeat needs a non-empty user id to put in fromId; without one any running
        // heartbeat is stopped.
        if (AndroidUtil.isNotEmpty(u.getId())) {
            // The null check keeps a single heartbeat executor even if onOpen fires again before
            // stopService runs.
            if (service == null) {
                service = Executors.newSingleThreadScheduledExecutor();
                // First beat at once, then every 5 seconds; when the app is in the background a
                // tick hands the disconnect to ConnectionClient and sends nothing.
                service.scheduleAtFixedRate(() -> {
                    BaseMsg msg = new BaseMsg();
                    // 心跳
                    if (!BaseApplication.isForeground()){
                        //如果应用中没有活动页面，断开连接，结束心跳
                        ConnectionClient.disConnect();
                        return;
                    }
                    if (AndroidUtil.isNotEmpty(uid)) {
                        msg.setFromId(uid);
                        msg.setMsgType(MsgType.HEARTBEAT_PACKAGE);
                        String m = GsonUtil.toJson(msg, true);
                        if (isConnect) {
                            // OkHttp's send returns false when the socket is closing, closed or
                            // its outgoing buffer is full.
                            if (!webSocket.send(m)) {
                                Log.d(TAG, "-heart beat: Send heart beat failed");
                            } else {
                                Log.d(TAG, "-heart beat: Send heart beat Success" + pid);
                            }
                        } else {
                            Log.d(TAG, "-heart beat: Disconnected");
                        }
                    }
                }, 0, 5L, TimeUnit.SECONDS);
            }
        } else {
            stopService();
        }
    }

    /**
     * 停止心跳
     */
    private void stopService() {
        LogUtil.d("WebSocketConnectionstopService.");
        if (service != null) {
            if (!service.isShutdown()) {
                // shutdownNow also interrupts a beat that is running at that moment.
                service.shutdownNow();
            }
            service = null;
        }
    }

    @Override
    public boolean isConnect() {
        return isConnect;
    }

    @Override
    public void setUpgradeData(byte[] bytes) {

    }

    @Override
    public void setInMode() {

    }

    @Override
    public void setOutMode() {

    }

    @Override
    public void getEquipStatus() {

    }

    @Override
    public void getNewMessage() {

    }

    /**
     * 拿到当前连接的类型
     */
    @Override
    public int getType() {
        return 3;
    }

    private void sendData(String s) {
        Log.d(TAG, "sendData" + s);
        // The gate reopens before the send, so the next writeData is accepted once this message
        // has been reported.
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
     * Unlike the text variant, the slot is cleared up front; the outcome then depends only on
     * isConnect and the send result.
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

    @Override
    public WriteDataStatus writeData(QueueMessage message) {
        // One-slot handoff: writeData(a) returns FULL and holds a, writeData(b) returns FAILED,
        // send() reports a and reopens the gate, and writeData(b) then returns FULL.
        if (acceptNewMessage) {
            acceptNewMessage = false;
            currentMessage = message;
            return WriteDataStatus.FULL;
        }
        return WriteDataStatus.FAILED;
    }


    @Override
    public void send() {
        // Checks run in a fixed order: plain text, then text parts, then URL, then bytes; an empty
        // slot does nothing.
        if (currentMessage != null) {
            if (AndroidUtil.isNotEmpty(currentMessage.getStr())) {
                sendData(currentMessage.getStr());
            } else if (AndroidUtil.isNotEmpty(currentMessage.getStringList())) {
                // every part goes out, then the message is reported once
                QueueMessage m = currentMessage;
                boolean sent = true;
                for (String s : m.getStringList()) {
                    // &= always evaluates its right side, so every part is attempted; with three
                    // parts and the second refused, the third is still sent and the message is
                    // reported failed once.
                    sent &= isConnect && webSocket != null && webSocket.send(s);
                }
                currentMessage = null;
                acceptNewMessage = true;
                if (sent) sendMsgSucceed(m); else sendMsgFailed(m);
            } else if (AndroidUtil.isNotEmpty(currentMessage.getUrl())) {
                // A message carrying only a URL cannot go over this link, so it is failed and the
                // next one is accepted.
                failCurrentMessage();
            } else if (AndroidUtil.isNotEmpty(currentMessage.getBytes())) {
                sendData(currentMessage.getBytes());
            } else {
                failCurrentMessage();
            }
        }
    }

    /**
     * Nothing this link can send: the message fails and the next one is taken.
     */
    private void failCurrentMessage() {
        QueueMessage m = currentMessage;
        currentMessage = null;
        acceptNewMessage = true;
        sendMsgFailed(m);
    }

    /**
     * Inner, non-static listener: its callbacks write the outer connection's fields from OkHttp's
     * thread.
     */
    class WebSocketCallBack extends WebSocketListener {

        public WebSocketCallBack() {
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.d(TAG, "-onOpen:");
            //连接成功
            isConnect = true;
            // Reopens the gate so a slot left closed before this connection was opened no longer
            // blocks writeData.
            acceptNewMessage = true;
            // 开启心跳
            startService();
        }

        @Override
        public void onMessage(WebSocket webSocket, String s) {
            Log.d(TAG, "-onMessage:" + s);
            // Parsing, including database writes, runs on OkHttp's reader thread before the next
            // frame is read.
            WebSocketParser.parseMessage(s);
        }

        /**
         * Binary frames from the server are ignored.
         */
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.d(TAG, "-onClosing:");
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            //连接关闭，结束心跳
            isConnect = false;
            // A closed link ends the heartbeat; connectServer can then open a new socket because
            // isConnect is false.
            stopService();
            Log.d(TAG, "-onClose:");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.d(TAG, "-onFailure:" + t.toString());
            //连接异常: the link is gone, the next connect opens a new one
            isConnect = false;
            stopService();
            // A 401 is detected in the throwable's text; the user is disconnected, the local
            // key-value store is cleared and the logout screen opens unless the login or logout
            // screen is already showing.
            if (t.toString().contains("401")) {
                ConnectionClient.disConnect();
                stopService();
                LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\ntime:" + DateUtil.getStrDate_24() + "\nWebSocketConnection---onFailure--401");
                MMKVUtils.clearAll();
                if (!(
                        BaseApplication.activityName().contains("LogOutActivity") ||BaseApplication.activityName().contains("LoginActivity"))) {
                    ARouter.getInstance().build("/activity_logout/logout").navigation();
                }
            }
            t.printStackTrace();
        }
    }
}
