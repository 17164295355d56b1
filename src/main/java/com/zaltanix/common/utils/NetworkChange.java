/*
 * Turns connectivity broadcasts into one of three states, no network (0), mobile (1) or wifi (2),
 * and tells every registered OnNetWorkChange the old and new state. oldState is replaced only
 * after all listeners have run. Then, for a stored user with a non-empty id, it asks the
 * connection client to reconnect when the app is in the foreground and a network exists. It also
 * posts a NetworkStatus event on EventBus.
 */
package com.zaltanix.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.model.NetworkStatus;
import com.zaltanix.common.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NetworkChange extends BroadcastReceiver {

    private static NetworkChange networkChange;
    private static final String TAG = "NetworkChange";
    /**
     * Listeners are held until delOnNetWorkChange; onReceive tells them each change through
     * setChange.
     */
    public List<OnNetWorkChange> onNetWorkChange = new ArrayList<>();
    public final int wifi = 2;  // wifi 环境
    public final int mobile = 1;    // 移动网络环境
    public final int none = 0;      // 无网络
    /**
     * Starts at none, so the first broadcast reports an old state of 0 even when the device was
     * already online.
     */
    public int oldState = 0;        // 最后记录状态

    public static NetworkChange getInstance(){
        if(networkChange==null){
            networkChange = new NetworkChange();
        }
        return networkChange;
    }

    public NetworkChange() {
    }

    public interface OnNetWorkChange{
        /**
         * The three constants are passed on every call so listeners can compare states; going from
         * wifi to no network gives oldState 2 and newState 0.
         */
        void onChange(int wifi,int mobile,int none,int oldState,int newState);
    }
    /**
     * contains uses equals, so a listener that is already added is not added twice and hears each
     * change once.
     */
    public void setOnNetWorkChange(OnNetWorkChange changeListener) {
        if(onNetWorkChange.contains(changeListener)){
            return;
        }
        onNetWorkChange.add(changeListener);
        Log.i("网络状态","添加一个回调。已设置："+onNetWorkChange.size());
    }
    public void delOnNetWorkChange(OnNetWorkChange changeListener) {
        if(onNetWorkChange.contains(changeListener)){
            onNetWorkChange.remove(changeListener);
            Log.i("网络状态","删除一个回调。还有："+onNetWorkChange.size());

        }
    }

    /**
     * Listeners must not add or remove listeners from inside onChange, since the for-each over the
     * ArrayList would then throw ConcurrentModificationException.
     */
    private void setChange(int newState){
        for (OnNetWorkChange c:onNetWorkChange){
            c.onChange(wifi,mobile,none,oldState,newState);
        }
        oldState = newState;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network counts the same as a disconnected one.
            if (networkInfo == null || !networkInfo.isConnected()) {
                LocalLogUtil.setWrite("finish_log",AndroidUtil.getNowTime() + ".txt","\ntime:"+ DateUtil.getStrDate_24()+"\n网络变化>>没有网");
                setChange(none);
            }else {
                // Any connected type other than TYPE_WIFI is reported as mobile, and only the
                // no-network and wifi cases append a line to the log file.
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    LocalLogUtil.setWrite("finish_log",AndroidUtil.getNowTime() + ".txt","\ntime:"+ DateUtil.getStrDate_24()+"\n网络变化>>"+ NetWorkUtil.getCurrentNetWork(context));
                    setChange(wifi);
                } else {
                    setChange(mobile);
                }
            }
        }
        // Runs whatever state was found above, even when the connectivity service was missing;
        // networkType here comes from NetWorkUtil, not from the state just sent to listeners.
        UserModel userModel = GlobalInstance.getInstance().getUser();
        if (userModel != null && AndroidUtil.isNotEmpty(userModel.getId())) {
            int networkType = NetWorkUtil.getCurrentNetWork(context);
            if (BaseApplication.isForeground() && ConnectionClient.isInstance()) {
                // Repeats the foreground check; with no network (NONE_NETWORK) no connect is
                // tried.
                if (networkType != NetWorkUtil.NONE_NETWORK&&BaseApplication.isForeground()) {
                    ConnectionClient.getInstance().connect();
                }
            }
            NetworkStatus status = new NetworkStatus();
            status.setNetworkType(networkType);
            EventBus.getDefault().post(status);
        }
    }

}
