/*
 * Sign-in screen. initView fills in the last used phone number and routes every button to onClick,
 * which opens registration, the agreement, password recovery, a phone-call dialog, or starts
 * login. login checks the network and the form, then sends one pipe-joined string to ApiService.
 * On success it stores the user in GlobalInstance, saves the phone and sets the DBHelper tag
 * before syncData starts two server syncs. Only a zero result from the area sync leads to
 * intentPage, which picks the next screen from the user's portrait.
 */
package com.zaltanix.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.zaltanix.common.SyncData
import com.zaltanix.common.base.BaseActivity
import com.zaltanix.common.connection.client.ConnectionClient
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.db.DBHelper
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.api.ApiService
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.listener.OnDialogListener
import com.zaltanix.common.model.LoginModel
import com.zaltanix.common.model.UserModel
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.DateUtil
import com.zaltanix.common.utils.DialogUtils
import com.zaltanix.common.utils.LocalLogUtil
import com.zaltanix.common.utils.MMKVUtils
import com.zaltanix.common.utils.NetWorkUtil
import com.zaltanix.common.utils.OSUtil
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.login.ui.AgreementActivity
import com.zaltanix.login.ui.ForgetPassActivity
import com.zaltanix.login.ui.RegisterActivity

class LoginActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int= R.layout.login_activity

    override fun initView() {
        val lastPhone = MMKVUtils.decode("last_phone","")
        findViewById<LinearLayout>(R.id.login_login_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.login_register_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.login_call).setOnClickListener(this)
        findViewById<TextView>(R.id.login_forget_pass).setOnClickListener(this)
        findViewById<TextView>(R.id.login_user_agreement).setOnClickListener(this)
        if (lastPhone != ""){
            findViewById<EditText>(R.id.login_phone).setText(lastPhone.toString())
        }
    }

    override fun onClick(p0: View?) {
        // A null view matches no branch, so nothing happens.
        when (p0?.id) {
            R.id.login_login_btn -> {
                login()
            }
            //注册账号
            R.id.login_register_btn -> {
                startActivity(Intent(this, RegisterActivity::class.java))
            }
            //平台规则
            R.id.login_user_agreement -> {
                startActivity(Intent(this, AgreementActivity::class.java))
            }
            //忘记密码
            R.id.login_forget_pass -> {
                startActivity(Intent(this, ForgetPassActivity::class.java))
            }
            //"电话客服"
            R.id.login_call -> {
                DialogUtils.showCallPhoneDialog(this, object : OnDialogListener {
                    override fun confirm() {
                        // Without the permission, only the request with code 101 is made and no
                        // call starts, so the user has to confirm the dialog again to dial.
                        if (ContextCompat.checkSelfPermission(
                                applicationContext, Manifest.permission.CALL_PHONE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 101)
                        } else {
                            val i = Intent()
                            i.action = Intent.ACTION_CALL
                            i.data = Uri.parse("tel:010-00000000")
                            startActivity(i)
                        }
                    }

                    override fun cancel() {

                    }

                })
            }
        }
    }

    /**
     * 登录
     */
    private fun login(){
        // Connectivity is checked first, so no field-validation toast appears while offline.
        if (!NetWorkUtil.isNetworkNormal(this)) {
            ToastUtils.showToast(this,getString(R.string.network_none))
            return
        }
        val editPhone = findViewById<EditText>(R.id.login_phone)
        val phoneStr = editPhone.text.toString()
        val editPass = findViewById<EditText>(R.id.login_pass)
        val passStr = editPass.text.toString()
        // Only the length is checked: 10 or 12 characters are rejected, and any 11 characters,
        // digits or not, pass.
        if (phoneStr.length != 11) {
            ToastUtils.showToast(this,getString(R.string.login_phone_none_toast))
            return
        }
        // Only an empty password is rejected; a password made only of spaces passes.
        if ("" == passStr) {
            ToastUtils.showToast(this,getString(R.string.login_pass_none_toast))
            return
        }
        //登录参数：手机号|密码|机型|Android|系统版本|厂商|版本号|推送id|...
        val loginStr = "$phoneStr|$passStr|${OSUtil.getPhoneModal()}|Android|${Build.VERSION.RELEASE}|${Build.MANUFACTURER}|1.0.2|${MMKVUtils.decode("push_id","")}|||||||5|zh"
        // rxSchedulerHelper applies the scheduling, and ProgressSubscriber passes the result to
        // the listener below.
        HttpClientFactory.get(ApiService::class.java, Type.NEW).login(loginStr)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<LoginModel> {
                override fun onSuccess(data: LoginModel?) {
                    // All three must hold; errorCode is compared as the string "0", not as a
                    // number.
                    if (data != null && data.errorCode == "0" && data.userInfo != null) {
                        // Appends the returned user to a file in "finish_log", named by the
                        // current time with ".txt".
                        LocalLogUtil.setWrite(
                            "finish_log",
                            AndroidUtil.getNowTime() + ".txt",
                            "\ntime:" + DateUtil.getStrDate_24() + "\nuserInfo >>>" + data.userInfo.toString()
                        )
                        // This must come before syncData, because intentPage later reads the
                        // portrait from GlobalInstance.instance.user.
                        GlobalInstance.instance.user = data.userInfo
                        MMKVUtils.encode("last_phone",data.userInfo!!.mobile)
                        DBHelper.setTag(data.userInfo!!.id)
                        syncData()
                    } else {
                        // With no answer at all the sign-in error is shown.
                        ToastUtils.showToast(this@LoginActivity, data?.errorMessage ?: getString(R.string.login_error))
                    }
                }

                // Transport or parsing failures show the generic error, never a server message.
                override fun onFailure(throwable: Throwable?) {
                    ToastUtils.showToast(this@LoginActivity, getString(R.string.login_error))

                }
            }))
    }

    /**
     * 同步服务器数据
     */
    private fun syncData() {
        // Result 1 shows a contact-sync toast and 2 a message-sync toast; 0 and any other value do
        // nothing. This result never affects navigation.
        SyncData.getData(this,true) {
            when (it) {
                0 -> {
                }
                1 -> {
                    ToastUtils.showToast(this, getString(R.string.sync_contact_error))
                }
                2 -> {
                    ToastUtils.showToast(this, getString(R.string.sync_msg_error))
                }
            }
        }
        // Both syncs start one after the other without waiting. Any area result other than 0
        // leaves the user on this screen with no message.
        SyncData.getAreaData(this, false){
            if (it == 0){
                intentPage()
            }
        }
    }

    /**
     * intent to page
     */
    private fun intentPage(){
        // The return value is discarded; only the call's side effect matters here.
        ConnectionClient.getInstance()
        // A null or empty portrait sends the user to setImage, and any other value goes to the
        // main page.
        if (GlobalInstance.instance.user?.portrait == null
            || GlobalInstance.instance.user?.portrait == "") {
            ARouter.getInstance().build("/activity_mine/setImage").navigation()
        } else {
            ARouter.getInstance().build("/activity_main/main").navigation()
        }
    }

    override fun onBackPressed() {
        // A single press only shows the exit hint. A quick second press opens the home screen
        // without finishing this activity.
        if (!AndroidUtil.isFastDoubleClick()){
            ToastUtils.showToast(this,getString(R.string.toast_click_exit))
        } else {
            val home = Intent(Intent.ACTION_MAIN).also {
                it.addCategory(Intent.CATEGORY_HOME)
            }
            startActivity(home)
        }
    }
}
