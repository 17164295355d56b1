/*
 * Runs the last step of password recovery. It takes the phone and verification code passed by
 * ForgetPassActivity, lets the user type a new password twice and sends all four values to the
 * server. submit checks the lengths and that both entries match before any request is made. When
 * the server reports success, the phone is stored under last_phone, where ForgetPassActivity reads
 * it to prefill its field, and LoginActivity is opened.
 */
package com.zaltanix.login.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.zaltanix.common.base.BaseActivity
import com.zaltanix.common.base.BaseResponse
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.api.ApiService
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.utils.MMKVUtils
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.login.LoginActivity
import com.zaltanix.login.R

/**
 * 设置密码
 */
class SettingPassActivity : BaseActivity() {

    /**
     * Set from the intent extras in initView and read by submit. submit runs only from the click
     * listener that initView installs, so these are always set before use.
     */
    private lateinit var phone: String
    private lateinit var code: String

    override fun getLayoutId(): Int {
        return R.layout.login_setting_pass
    }

    override fun initView() {
        phone = intent.getStringExtra("phone")
        code = intent.getStringExtra("code")
        findViewById<Button>(R.id.login_setting_pass_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                submit()
            }
        })

        findViewById<ImageView>(R.id.login_pass_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                finish()
            }
        })
    }

    private fun submit() {
        // Each of the two entries must be 6 to 20 characters long; for example, a 5-character
        // password or a 21-character confirmation shows the length hint and sends nothing.
        if (findViewById<EditText>(R.id.login_setting_pass).text.length < 6 || findViewById<EditText>(R.id.login_setting_pass).text.length > 20 || findViewById<EditText>(R.id.login_setting_confirm).text.length < 6
                || findViewById<EditText>(R.id.login_setting_confirm).text.length > 20) {
            ToastUtils.showToast(this, getString(R.string.login_setting_pass_hint))
            return
        }
        // Both entries must match exactly; a mismatch shows a toast and no request is sent.
        if (findViewById<EditText>(R.id.login_setting_pass).text.toString() != findViewById<EditText>(R.id.login_setting_confirm).text.toString()) {
            ToastUtils.showToast(this, getString(R.string.mine_reset_pwd_toast_diff_pwd))
            return
        }
        // Joins phone, code, password and confirmation with pipes into one string, with each
        // field's current text inserted.
        val forget = "$phone|$code|${findViewById<EditText>(R.id.login_setting_pass).text}|${findViewById<EditText>(R.id.login_setting_confirm).text}"
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
                .setPassword(forget)
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this, object : SubscriberListener<BaseResponse> {
                    override fun onFailure(throwable: Throwable) {
                    }

                    override fun onSuccess(data: BaseResponse?) {
                        // An errorCode of 0 or empty means success, the same rule
                        // ForgetPassActivity uses; any other code shows errorMessage and keeps the
                        // user on this screen.
                        if (data!!.errorCode != "0" && data.errorCode != "") {
                            ToastUtils.showToast(this@SettingPassActivity, data.errorMessage)
                        } else {
                            //记录上次填写的手机号
                            MMKVUtils.encode("last_phone", phone)
                            // Opens LoginActivity without finishing this screen or
                            // ForgetPassActivity.
                            startActivity(Intent(this@SettingPassActivity, LoginActivity::class.java))
                        }
                    }
                }))
    }
}
