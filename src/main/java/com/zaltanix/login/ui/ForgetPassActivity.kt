/*
 * Runs the first step of password recovery. The user enters an 11-digit phone number, requests a
 * verification code, types the 4-digit code and checks it with the server. Text watchers on both
 * fields keep the next button enabled only while both lengths match. The code button stays
 * disabled while a 60-second CountDownTimer counts down. The timer field is shared by countDown
 * and the code request's callbacks, which stop the countdown and restore the button when the
 * request fails or is refused. A successful code check passes the phone and code on to
 * SettingPassActivity.
 */
package com.zaltanix.login.ui

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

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
import com.zaltanix.login.R

/**
 * 忘记密码
 */
class ForgetPassActivity : BaseActivity(), TextWatcher, View.OnClickListener {

    /**
     * Holds the running countdown. Null means no countdown is active, which lets countDown create
     * a new one; onFinish and the failure paths set it back to null.
     */
    private var timer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.login_forget_pass
    }

    override fun initView() {
        // Prefills the phone with the number saved under last_phone, which SettingPassActivity
        // stores after a successful password reset.
        val phone = MMKVUtils.decode("last_phone", "")
        findViewById<EditText>(R.id.login_forget_phone).setText(phone.toString())
        findViewById<EditText>(R.id.login_forget_phone).addTextChangedListener(this)
        findViewById<EditText>(R.id.login_forget_code).addTextChangedListener(this)
        findViewById<TextView>(R.id.login_code_btn).setOnClickListener(this)
        findViewById<Button>(R.id.login_forget_next).setOnClickListener(this)
        findViewById<ImageView>(R.id.login_pass_back).setOnClickListener(this)
    }

    private fun setBtnStatus() {
        val phone = findViewById<EditText>(R.id.login_forget_phone).text
        val pass = findViewById<EditText>(R.id.login_forget_code).text
        // Enables next only for an 11-character phone and a 4-character code; for example, 10
        // phone characters keep it disabled whatever the code holds.
        findViewById<Button>(R.id.login_forget_next).isEnabled = phone.length == 11 && pass.length == 4
    }

    override fun onClick(p0: View?) {
        // Dispatches the three views registered in initView by id; any other id does nothing.
        when (p0!!.id) {
            R.id.login_code_btn -> {
                getCode()
            }
            R.id.login_forget_next -> {
                submit()
            }
            R.id.login_pass_back -> finish()
        }
    }

    /**
     * 获取验证码
     */
    private fun getCode() {
        // Rejects any phone that is not exactly 11 characters before the button or timer is
        // touched, so nothing has to be undone on this path.
        if (findViewById<EditText>(R.id.login_forget_phone).text.length != 11) {
            ToastUtils.showToast(this, getString(R.string.login_phone_hint))
            return
        }
        // Disables the button and starts the countdown before the request is sent, so a second tap
        // cannot fire while the request is in flight.
        findViewById<TextView>(R.id.login_code_btn).isEnabled = false
        countDown()
        // Sends the phone joined with fixed pipe-separated fields as one string; the call goes
        // through rxSchedulerHelper and reports to the listener below through ProgressSubscriber.
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
                .getCode(findViewById<EditText>(R.id.login_forget_phone).text.toString() + "|1.0.2|Android|5|")
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this, object : SubscriberListener<BaseResponse> {
                    // A failed request ends the countdown early and restores the button's label
                    // and enabled state so the user can retry.
                    override fun onFailure(throwable: Throwable) {
                        ToastUtils.showToast(this@ForgetPassActivity, getString(R.string.login_forget_code_error))
                        findViewById<TextView>(R.id.login_code_btn).isEnabled = true
                        timer!!.cancel()
                        timer = null
                        findViewById<TextView>(R.id.login_code_btn).text = getString(R.string.login_get_code)
                    }


                    override fun onSuccess(data: BaseResponse?) {
                        // Only an errorCode of 0 or empty counts as success. Any other code undoes
                        // the countdown as a failure does and shows the server's errorMessage. On
                        // success the countdown keeps running.
                        if (data!!.errorCode != "0" && data.errorCode != "") {
                            timer!!.cancel()
                            findViewById<TextView>(R.id.login_code_btn).isEnabled = true
                            findViewById<TextView>(R.id.login_code_btn).text = getString(R.string.login_get_code)
                            timer = null
                            ToastUtils.showToast(this@ForgetPassActivity, data.errorMessage)
                        }
                    }

                }))
    }

    /**
     * 提交验证码
     */
    private fun submit() {
        // Reads phone and code at tap time and sends them as one pipe-separated string.
        val phone = findViewById<EditText>(R.id.login_forget_phone).text.toString()
        val code = findViewById<EditText>(R.id.login_forget_code).text.toString()
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
                .checkCode("$phone|$code|5")
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this, object : SubscriberListener<BaseResponse> {
                    override fun onFailure(throwable: Throwable) {
                    }

                    override fun onSuccess(data: BaseResponse?) {
                        // Uses the same success rule as getCode. An errorCode of 0 or empty opens
                        // SettingPassActivity; any other code shows errorMessage and keeps the
                        // user here.
                        if (data!!.errorCode != "0" && data.errorCode != "") {
                            ToastUtils.showToast(this@ForgetPassActivity, data.errorMessage)
                        } else {
                            // SettingPassActivity reads these extras under the same keys and sends
                            // both values again when the new password is set.
                            startActivity(Intent(this@ForgetPassActivity, SettingPassActivity::class.java).apply {
                                putExtra("phone", phone)
                                putExtra("code", code)
                            })
                        }
                    }
                }))
    }

    /**
     * 倒计时
     */
    private fun countDown() {
        // Sets the label to 60 on every call, even when a countdown is already running and no new
        // timer is created.
        findViewById<TextView>(R.id.login_code_btn).text = getString(R.string.login_pass_code, "60")
        // Only one timer runs at a time; a non-null timer means a countdown is already active.
        if (timer == null) {
            // Counts down 60000 ms in 1000 ms steps, so onTick runs about once a second.
            timer = object : CountDownTimer(60000L, 1000) {
                override fun onFinish() {
                    findViewById<TextView>(R.id.login_code_btn).isEnabled = true
                    timer = null
                    findViewById<TextView>(R.id.login_code_btn).text = getString(R.string.login_get_code)
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds left, rounded down; for example, 59500 ms shows 59.
                    val seconds = millisUntilFinished / 1000
                    findViewById<TextView>(R.id.login_code_btn).text = getString(R.string.login_pass_code, seconds.toString())
                }
            }.start()
        }
    }

    /**
     * Re-evaluates the next button after every edit to either the phone field or the code field.
     */
    override fun afterTextChanged(p0: Editable?) {
        setBtnStatus()
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }
}
