/*
 * Changes the logged-in user's password. submit validates the three inputs, sends them as one
 * delimited string through MineApiService, and on a success code ends the session and opens the
 * login route. Validation stops at the first failing rule and shows that rule's toast, so no
 * request is sent unless all rules pass.
 */
package com.zaltanix.mine.ui.activity

import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltanix.common.base.BaseResponse
import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.common.connection.client.ConnectionClient
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.model.UserModel
import com.zaltanix.common.utils.MMKVUtils
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.mine.R
import com.zaltanix.mine.api.MineApiService

class UpdatePassActivity : ToolBarActivity() {

    /** 用户模型 */
    val userMode: UserModel? = GlobalInstance.instance.user

    override fun getLayoutId(): Int {
        return R.layout.mine_update_pass
    }

    override fun initView() {
        super.initView()
        //提交密码修改
        findViewById<TextView>(R.id.mine_reset_pwd_submit).setOnClickListener {
            submit()
        }

    }

    override fun initData() {
        super.initData()
    }

    private fun submit() {
        val oldPwd = findViewById<EditText>(R.id.mine_reset_pwd_old).text.toString() //原密码
        val newPwd = findViewById<EditText>(R.id.mine_reset_pwd_new).text.toString() //新密码
        val confirmPwd =findViewById<EditText>(R.id.mine_reset_pwd_confirm).text.toString() //确认密码

        /**
        为确认密码与新密码进行比对
         */

        if (oldPwd == "" || oldPwd.length < 6) {
            ToastUtils.showToast(this,resources.getString(R.string.mine_reset_pwd_hint_old))
            return
        }

        if (newPwd == "" || newPwd.length < 6) {
            ToastUtils.showToast(this,resources.getString(R.string.mine_reset_pwd_hint_new))
            return
        }

        if (confirmPwd != newPwd) {
            ToastUtils.showToast(this,resources.getString(R.string.mine_reset_pwd_toast_diff_pwd))
            return
        }

        // Fields are joined with "|" in the order id, old, new, confirm. For example, id 12, old
        // abcdef and new 123456 give "12|abcdef|123456|123456". userMode!! throws here if no user
        // was set when the activity was created.
        val data = "${userMode!!.id}|$oldPwd|$newPwd|$confirmPwd"
        //网络请求PasswwordModify
        HttpClientFactory.get(MineApiService::class.java, Type.NEW)
            .resetPassword(data)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this,object: SubscriberListener<BaseResponse> {

                override fun onSuccess(data: BaseResponse?) {
                    if (data?.errorCode == "0") {
                        //断开连接并退出登录
                        if(ConnectionClient.isInstance()){
                            ConnectionClient.getInstance().disConnect()
                        }
                        MMKVUtils.clearAll()
                        ARouter.getInstance().build("/activity_login/login").navigation()
                    }
                }
                // Failures are ignored, so the user stays on this screen with the typed inputs
                // unchanged.
                override fun onFailure(throwable: Throwable?) {

                }

            }))

    }

}
