/*
 * Classifies the active connection as none, cellular, Wi-Fi or satellite, where satellite means
 * Wi-Fi whose address starts with 10.10.19. The satellite case is mapped to a hardware generation
 * through the connection client's mode. getCurrentNetWork is the core check and isNetworkNormal,
 * isSatNetwork and getSatNetworkType build on it, while isWifi and isNetWorkAvailable read the
 * system state directly. Two pairs of constants share values (WIFI and SAT_VL200 are 1, SAT_CONBOX
 * and SAT_VL250 are 2), so a result means something only next to the method that produced it.
 */
package com.zaltanix.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.model.VlConnectionType;

/**
 * @description: 网络工具类
 */
public class NetWorkUtil {
    // 当前网络不可用
    public static final int NONE_NETWORK = -1;
    // 当前网络为蜂窝网络
    public static final int CELLULAR_NETWORK = 0;
    // 当前网络为WIFI
    public static final int WIFI = 1;
    /**
     * Same value as SAT_VL250; getCurrentNetWork never returns it.
     */
    public static final int SAT_CONBOX = 2;
    // 第一代卫星,VL200
    public static final int SAT_VL200 = 1;
    // 第二代卫星，VL250
    public static final int SAT_VL250 = 2;
    // 网络为卫星模式时，包括两大类卫星
    public static final int SAT_VL = 3;
    private static final String TAG = "NetWorkUtil";
    private static final String[] NETWORK_STATUS = {"蜂窝网络", "WIFI网络", "卫星网络", "卫星网络"};

    // 获取当前网络状态，并返回当前网络类型
    public static int getCurrentNetWork(Context mContext) {
        int currentNetWorkStatus = NONE_NETWORK;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                int networkType = networkInfo.getType();
                if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    currentNetWorkStatus = CELLULAR_NETWORK;
                } else if (networkType == ConnectivityManager.TYPE_WIFI) {
                    String ip = getIPAddress(mContext);
                    if (ip != null && !"".equals(ip) && ip.length() >= 9) {
                        String mIp = ip.substring(0, 9);
                        if (mIp.equals("10.10.19.")) {
                            currentNetWorkStatus = SAT_VL;
                        } else {
                            currentNetWorkStatus = WIFI;
                        }
                    } else {
                        currentNetWorkStatus = NONE_NETWORK;
                    }
                }
            }
        }
        return currentNetWorkStatus;
    }

    /**
     * Returns SAT_VL200 or SAT_VL250 only when the link is satellite and a ConnectionClient
     * instance exists with a matching mode. Every other case falls back to CELLULAR_NETWORK (0).
     */
    public static int getSatNetworkType(Context mContext){
        if (getCurrentNetWork(mContext)==SAT_VL){
            if (ConnectionClient.isInstance()){
                if (ConnectionClient.mode== VlConnectionType.VL200){
                    return SAT_VL200;
                }else if (ConnectionClient.mode==VlConnectionType.Vl250){
                    return SAT_VL250;
                }else {
                    return CELLULAR_NETWORK;
                }
            }else {
                return CELLULAR_NETWORK;
            }
        }else {
            return CELLULAR_NETWORK;
        }
    }

    /**
     * Unlike getCurrentNetWork, this checks only the type and not whether the network is
     * connected, and it counts satellite links as Wi-Fi too.
     */
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否可用
     *
     * @param mContext 上下文
     * @return true 可用 false 不可用
     */
    public static boolean isNetWorkAvailable(Context mContext) {
        // The service is fetched through the application context. isAvailable reports whether a
        // connection is possible, which can be true before one is actually made.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            } else if (activeNetworkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkNormal(Context context){
        int network = NetWorkUtil.getCurrentNetWork(context);
        // Satellite links are excluded, so true means a cellular or ordinary Wi-Fi connection.
        return network!=NONE_NETWORK && network!=SAT_VL && network!=SAT_CONBOX;
    }

    public static boolean isSatNetwork(Context context){
        int network = getCurrentNetWork(context);
        return network == SAT_VL || network == SAT_CONBOX;
    }

    public static String getIPAddress(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            int ipAddress = info.getIpAddress();
            // IP 地址按低位字节在前的顺序存放
            return (ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." +
                    ((ipAddress >> 24) & 0xFF);
        }
        return "";
    }
}
