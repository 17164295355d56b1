/*
 * Owns the single active device link and rebuilds it on each connect, choosing its kind from the
 * current network and the static mode. getInstance creates the client, registers it on EventBus
 * and connects. The other public methods forward to the current BaseConnection; with no link they
 * only log, do nothing, or return FAILED. ConnectionStatus events drive recovery: a failed link
 * flips mode and reconnects after 1.2 seconds, and a successful one starts the equipment status
 * timer.
 */
package com.zaltanix.common.connection.client;

import android.os.Handler;
import android.util.Log;

import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.base.BaseConnection;
import com.zaltanix.common.connection.SendStatus.WriteDataStatus;
import com.zaltanix.common.model.ConnectionStatus;
import com.zaltanix.common.model.QueueMessage;
import com.zaltanix.common.model.VlConnectionType;
import com.zaltanix.common.timer.EquipStatusTimer;
import com.zaltanix.common.utils.NetWorkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;

public class ConnectionClient {

    private final static String TAG = "ConnectionClient";

    /**
     * Decides which VL link type the next SAT_VL connect builds; the constructor resets it to
     * VL200 and each failure event toggles it.
     */
    public static VlConnectionType mode;

    private static BaseConnection baseConnection;

    private static volatile ConnectionClient connectionClient;

    private ConnectionClient() {
        mode = VlConnectionType.VL200;
        EventBus.getDefault().register(this);
    }

    //单例 获取对象
    public static ConnectionClient getInstance() {
        if (connectionClient == null) {
            synchronized (ConnectionClient.class) {
                if (connectionClient == null) {
                    // connect is called only after the field is assigned, because
                    // getBaseConnection returns null while connectionClient is still null.
                    connectionClient = new ConnectionClient();
                    connectionClient.connect();
                }
            }
        }
        return connectionClient;
    }

    public static boolean isInstance() { return connectionClient != null; }

    public WriteDataStatus writeMessage(QueueMessage msg) {
        if (baseConnection != null && baseConnection.isConnect()) {
            return baseConnection.writeData(msg);
        }
        // A missing link and a link that reports itself not connected both give FAILED.
        return WriteDataStatus.FAILED;
    }

    /**
     * With no link, send does nothing and reports nothing.
     */
    public void send() { if (baseConnection != null) baseConnection.send(); }

    /**
     * Disconnects the previous link before building the next one, so two links are not open at
     * once through this client.
     */
    public void connect() {
        if (baseConnection != null) {
            baseConnection.disConnect();
        }
        // The terminal's Wi-Fi (SAT_VL) selects a VL device link; any other value, including
        // none, uses WebSocket.
        if (NetWorkUtil.getCurrentNetWork(BaseApplication.getAppContext()) != NetWorkUtil.SAT_VL) {
            Log.d(TAG, "-createConnection:WebSocket");
            baseConnection = new WebSocketConnection();
        } else {
            baseConnection = getBaseConnection();
        }
    }

    private BaseConnection getBaseConnection() {
        // After disConnect has cleared the singleton, this yields null, so a connect on SAT_VL
        // Wi-Fi then leaves no link.
        if (connectionClient == null) return null;
        if (mode == VlConnectionType.VL200) {
            Log.d(TAG, "200====");
            return new VL200Connection();
        } else {
            Log.d(TAG, "250====");
            return new Vl250Connection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveConnStatus(ConnectionStatus connectionStatus) {
        Log.d(TAG, "重连====");
        // Example: a failed VL200 link sets mode to Vl250, and 1.2 s later connect, still on
        // SAT_VL Wi-Fi, builds a Vl250Connection; a failure of any other type switches mode back
        // to VL200.
        if (!connectionStatus.isConn() && connectionClient != null) {
            if (connectionStatus.getNetWorkType() == VlConnectionType.VL200) {
                mode = VlConnectionType.Vl250;
            } else {
                mode = VlConnectionType.VL200;
            }
            // The failed link is dropped without disConnect, so connect does not tear it down a
            // second time. A disConnect during the delay cancels the reconnect.
            baseConnection = null;
            // The event is delivered on the main thread, so this Handler posts the delayed
            // reconnect to the main looper.
            new Handler().postDelayed(() -> {
                if (connectionClient == this) connect();
            }, 1200);
        } else {
            Log.d(TAG, "链接成功");
            EquipStatusTimer.init().start();
        }
    }

    public void disConnect() {
        Log.d(TAG, "-disConnect:disConnect");
        // Cleared first so that a pending delayed reconnect does not run.
        connectionClient = null;
        EventBus.getDefault().unregister(this);
        if (baseConnection != null) {
            baseConnection.disConnect();
            // The timer is stopped only when there was a link to disconnect.
            EquipStatusTimer.stop();
        }
    }
    /**
     * 获取设备状态
     */
    public void getEquipStatus() {
        if (baseConnection != null) {
            Log.d(TAG, "-getEquipStatus:获取设备状态");
            baseConnection.getEquipStatus();
        } else {
            LogUtil.d("ConnectionClient-getEquipStatus:获取设备状态,连接为空");
        }
    }

    /**
     * 封装 获取版本号
     */
    public void getVersion() {
        if (baseConnection != null) {
            LogUtil.d("ConnectionClient-getVersion:获取版本号");
            baseConnection.getVersion();
        } else {
            LogUtil.d("ConnectionClient-getVersion:获取设备状态,连接为空");
        }
    }

    /**
     * 封装 设置室外下载模式
     */
    public void setOutMode() {
        if (baseConnection != null) {
            LogUtil.d("ConnectionClient-setOutMode:设置室外下载模式");
            baseConnection.setOutMode();
        } else {
            LogUtil.d("ConnectionClient-setOutMode:获取设备状态,连接为空");
        }
    }

    /**
     * 封装 设置室内下载模式
     */
    public void setInMode() {
        if (baseConnection != null) {
            LogUtil.d("ConnectionClient-setInMode:设置室内下载模式");
            baseConnection.setInMode();
        } else {
            LogUtil.d("ConnectionClient-setInMode:获取设备状态,连接为空");
        }
    }

    /**
     * 封装 获取GPS
     */
    public void getGps() {
        if (baseConnection != null) {
            LogUtil.d("ConnectionClient-getEquipStatus:gps");
            baseConnection.getGps();
        } else {
            LogUtil.d("ConnectionClient-getEquipStatus:获取设备状态,连接为空");
        }
    }

    /**
     * 封装 升级
     */
    public void setUpgradeData(byte[] data) {
        if (baseConnection != null) {
            // The byte array is handed to the link as is; with no link the upgrade data is dropped
            // and only logged.
            baseConnection.setUpgradeData(data);
        } else {
            LogUtil.d("ConnectionClient-setUpgradeData:获取设备状态,连接为空");

        }
    }

    /**
     * 封装 获取新消息
     */
    public void getNewMessage() { if (baseConnection != null) baseConnection.getNewMessage(); }
}
