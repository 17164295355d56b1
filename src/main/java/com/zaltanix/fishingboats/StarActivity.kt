/*
 * Startup screen that routes the user by the role stored in GlobalInstance. A missing user or the
 * OTHER role goes to the login route. SHIP or SHORE users get a matching splash image and then
 * syncData. On a satellite network, syncData skips syncing. Otherwise it requests contact, message
 * and area data, marks stuck outgoing messages as failed, and opens MainActivity after three
 * seconds whatever the sync callbacks report.
 */
package com.zaltanix.fishingboats

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltanix.common.SyncData
import com.zaltanix.common.base.BaseActivity
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.constant.MsgStatus
import com.zaltanix.common.constant.Roles
import com.zaltanix.common.db.DBHelper
import com.zaltanix.common.model.DbMessage
import com.zaltanix.common.utils.LogUtils
import com.zaltanix.common.utils.NetWorkUtil
import com.zaltanix.fishingboats.ui.MainActivity
import org.xutils.common.util.KeyValue
import org.xutils.db.sqlite.WhereBuilder

class StarActivity : BaseActivity() {

    /**
     * Snapshot of the global user, taken when the activity object is constructed; initView writes
     * it back to GlobalInstance before checking it.
     */
    private val userModel = GlobalInstance.instance.user
    private val TAG = "StarActivity"

    @SuppressLint("HandlerLeak")
    override fun initView() {
        GlobalInstance.instance.user = userModel
        if (null == GlobalInstance.instance.user || GlobalInstance.instance.user?.shipOrShore == Roles.OTHER) {
            goLogin()
        } else {
            val user = GlobalInstance.instance.user
            user?.let {
                // Any role other than SHIP or SHORE keeps the layout's default image but still
                // proceeds to syncData.
                when (it.shipOrShore) {
                    Roles.SHIP -> {
                        findViewById<ImageView>(R.id.start_load_image).setImageResource(R.drawable.star_ship)
                    }
                    Roles.SHORE -> {
                        findViewById<ImageView>(R.id.start_load_image).setImageResource(R.drawable.star_shore)
                    }
                    else -> {}
                }
                syncData()
            }
        }
    }

    /**
     * 去登录页
     */
    private fun goLogin() {
        ARouter.getInstance().build("/activity_login/login").navigation()
    }

    /**
     * 去主页
     */
    private fun toMainActivity() {
        // A no-argument Handler posts to the calling thread's Looper, here the one running
        // initView; the start runs 3000 ms later.
        Handler().postDelayed(
            {
                val goIntent = Intent(this, MainActivity::class.java)
                startActivity(goIntent)
            }, 3000
        )
    }

    /**
     * 同步数据
     */
    private fun syncData() {
        if (NetWorkUtil.isSatNetwork(this)) {
            toMainActivity()
        } else {
            // The log text reads 0 as success, 1 as contact fetch failure and 2 as message sync
            // failure; any other code is ignored.
            SyncData.getData(this, false) {
                when (it) {
                    0 -> {
                        LogUtils.d("$TAG 同步成功")
                    }
                    1 -> {
                        LogUtils.d("$TAG 联系人获取失败")
                    }
                    2 -> {
                        LogUtils.d("$TAG 消息同步失败")
                    }
                }
            }
            SyncData.getAreaData(this, false) {
                when (it) {
                    0 -> {
                        LogUtils.d("$TAG 同步成功")
                    }
                    1 -> {
                        LogUtils.d("$TAG 区域获取失败")
                    }
                }
            }
            // 把正在发送中的消息变为发送失败
            updateMsgStatus()
            // Runs after both sync requests regardless of their result codes, so navigation never
            // depends on sync success.
            toMainActivity()
        }
    }

    /**
     * 把正在发送中的消息变为发送失败
     */
    private fun updateMsgStatus() {
        // Bulk update of every DbMessage row whose send_status equals SENDING, setting it to ERROR
        // so those messages appear as failed sends.
        DBHelper.getDbManager().update(
            DbMessage::class.java,
            WhereBuilder.b("send_status", "=", MsgStatus.SENDING),
            KeyValue("send_status", MsgStatus.ERROR)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }
}
