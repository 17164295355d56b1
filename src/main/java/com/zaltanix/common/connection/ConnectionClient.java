/*
 * Keeps one process-wide client that owns a single active connection, picked from the current
 * network type when connecting. Any network other than NetWorkUtil.SAT_VL gets a WebSocket
 * connection; SAT_VL gets a VL200 connection and also starts the periodic equipment-status poll.
 * Callers reach the client through getInstance, which connects when it first creates the client.
 * The command methods forward to the current connection, and six of them log and skip when there
 * is none. When a connection exists, disConnect closes it, clears the singleton and stops the
 * poll, so the next getInstance builds and connects again.
 */
package com.zaltanix.common.connection;

import android.util.Log;

import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.base.BaseConnection;
import com.zaltanix.common.connection.SendStatus.WriteDataStatus;
import com.zaltanix.common.connection.client.VL200Connection;
import com.zaltanix.common.model.QueueMessage;
import com.zaltanix.common.utils.NetWorkUtil;

import org.xutils.common.util.LogUtil;

public class ConnectionClient {
    private static final String TAG = "ConnectionClient";
    private static volatile ConnectionClient connectionClient;
    /**
     * Static, so it is shared with the static disConnect and outlives the singleton being cleared;
     * connect closes whatever it still holds before replacing it.
     */
    private static BaseConnection baseConnection;

    private ConnectionClient() {

    }

    public static ConnectionClient getInstance() {
        if (connectionClient == null) {
            synchronized (ConnectionClient.class) {
                if(connectionClient == null) {
                    connectionClient = new ConnectionClient();
                    // Connecting inside the lock means only the call that creates the client opens
                    // a connection; later calls return the existing client without reconnecting.
                    connectionClient.connect();
                }
            }
        }
        return connectionClient;
    }

    public static boolean isInstance(){
        return connectionClient != null;
    }

    /**
     * Writes nothing and reports FAILED while the connection says it is not connected; otherwise
     * the status comes from the connection itself.
     */
    public WriteDataStatus writeMessage(QueueMessage message) {
        if (baseConnection.isConnect()) {
            return baseConnection.writeData(message);
        }
        return WriteDataStatus.FAILED;
    }

    public void send(){
        baseConnection.send();
    }

    /**
     * The network type is read at call time, so calling this again can switch between the
     * WebSocket and VL200 connections; the old one is closed first so two links never run side by
     * side.
     */
    public void connect() {
        if (baseConnection != null) {
            baseConnection.disConnect();
        }
        // 建立连接
        if (NetWorkUtil.getCurrentNetWork(BaseApplication.getAppContext()) != NetWorkUtil.SAT_VL) {
            LogUtil.d("ConnectionClient-createConnection:WebSocket");
            baseConnection = new WebSocketConnection();
        } else {
            LogUtil.d("ConnectionClient-createConnection:VL200");
            baseConnection = new VL200Connection();
            // Only the VL200 path starts the timer, which then asks for the equipment status every
            // five seconds.
            EquipStatusTimer.init().start();
        }
    }

    /**
     * Does nothing, and leaves the singleton in place, when no connection has been made.
     */
    public static void disConnect() {
        Log.d(TAG, "disConnect");
        if (baseConnection != null) {
            baseConnection.disConnect();
            connectionClient = null;
            EquipStatusTimer.stop();
        }
    }

    /**
     * True only when a connection exists and reports itself connected.
     */
    public boolean isAvailable() {
        return baseConnection != null && baseConnection.isConnect();
    }

    public void getEquipStatus() {
        if (baseConnection != null) {
            LogUtil.d("ConnectionClient-getEquipStatus:获取设备状态");
            baseConnection.getEquipStatus();
        } else {
            LogUtil.d("ConnectionClient-getEquipStatus:获取设备状态,连接为空");
        }
    }

    public void getVersion() {
        if (baseConnection != null) {
            LogUtil.d("ConnectionClient-getVersion:获取版本号");
            baseConnection.getVersion();
        } else {
            LogUtil.d("ConnectionClient-getVersion:获取设备状态,连接为空");
        }
    }

    public void setOutMode() {
        if (baseConnection != null) {
            LogUtil.d("ConnectionClient-setOutMode:设置室外下载模式");
            baseConnection.setOutMode();
        }else {
            LogUtil.d("ConnectionClient-setOutMode:获取设备状态,连接为空");
        }
    }

    public void setInMode() {
        if (baseConnection != null) {
            LogUtil.d("ConnectionClient-setInMode:设置室内下载模式");
            baseConnection.setInMode();
        }else {
            LogUtil.d("ConnectionClient-setInMode:获取设备状态,连接为空");
        }
    }

    public void getGps() {
        if (baseConnection != null) {
            LogUtil.d("ConnectionClient-getEquipStatus:gps");
            baseConnection.getGps();
        } else {
            LogUtil.d("ConnectionClient-getEquipStatus:获取设备状态,连接为空");
        }
    }

    public void setUpgradeData(byte[] data) {
        if (baseConnection != null) {
            baseConnection.setUpgradeData(data);
        } else {
            LogUtil.d("ConnectionClient-setUpgradeData:获取设备状态,连接为空");
        }
    }

    /**
     * Unlike the other commands, this one skips silently when there is no connection.
     */
    public void getNewMessage() {
        if (baseConnection != null) {
            baseConnection.getNewMessage();
        }
    }
}
