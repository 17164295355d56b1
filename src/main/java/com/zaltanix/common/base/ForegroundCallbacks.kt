/*
 * Tracks whether any activity of the app is started by counting start and stop callbacks, so it
 * can tell when the app moves between foreground and background. When the count falls to zero, it
 * marks the app as background and disconnects the ConnectionClient if one exists. On the next
 * start after that, it marks the app as foreground and, for a user with an id, refreshes data
 * through SyncData or fetches new messages. A single shared instance is exposed through the
 * companion object.
 */
package com.zaltanix.common.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zaltanix.common.SyncData
import com.zaltanix.common.connection.client.ConnectionClient
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.utils.LogUtils
import com.zaltanix.common.utils.NetWorkUtil

class ForegroundCallbacks : Application.ActivityLifecycleCallbacks {

    private var appCount = 0

    companion object {
        @JvmStatic
        val instance: ForegroundCallbacks by lazy {
            Holder.INSTANCE
        }
    }

    private object Holder {
        val INSTANCE = ForegroundCallbacks()
    }

    private fun isForegroundAppValue() = appCount > 0

    override fun onActivityPaused(activity: Activity?) {

    }

    /**
     * Starts true, so the first start at launch skips the refresh branch; only a start after
     * onActivityStopped has set it false triggers it.
     */
    var isForeground = true

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityStarted(activity: Activity?) {
        // Example: A starts (1), B starts (2), A stops (1) keeps foreground; B stops (0) switches
        // to background.
        ++appCount
        // The `!!` throws if the framework passes a null activity.
        BaseApplication.setActivityName(activity!!.localClassName)
        if (!isForeground) {
            val user = GlobalInstance.instance.user
            LogUtils.d("ForegroundCallbacks 应用在前台")
            isForeground = true
            if (user != null && user.id != null) {
                ConnectionClient.getInstance()
                if (NetWorkUtil.isNetworkNormal(activity)) {
                    SyncData.getData(
                        activity,
                        true
                    ) { message -> LogUtils.d("ForegroundCallbacks  $message") }
                } else {
                    // Without a normal network, only a new-message pull is done, and only when
                    // isSatNetwork holds.
                    if (NetWorkUtil.isSatNetwork(activity)) {
                        ConnectionClient.getInstance().getNewMessage()
                    }
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityStopped(activity: Activity?) {
        --appCount
        if (!isForegroundAppValue()) {
            LogUtils.d("ForegroundCallbacks 应用退到后台")
            isForeground = false
            // Checked first so disConnect runs only when isInstance reports an existing client.
            if (ConnectionClient.isInstance()) {
                ConnectionClient.getInstance().disConnect()
            }
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }
}
