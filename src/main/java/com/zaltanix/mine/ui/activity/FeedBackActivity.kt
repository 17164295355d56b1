/*
 * Collects a feedback report made of three problem checkboxes and a free-text description, then
 * posts it as a multipart request. Each checkbox listener and the TextWatcher set one of four
 * flags and call submitEnable, so the submit button is enabled while at least one flag is set.
 * submit builds one pipe-separated info field from the signed-in user, the door firmware versions
 * stored in MMKV and device details. It joins the checked problem labels, attaches a log file when
 * one exists for the current time, and sends everything through MineApiService with a progress
 * subscriber; on success it shows a dialog.
 */
package com.zaltanix.mine.ui.activity

import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.zaltanix.common.base.BaseResponse
import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.constant.Roles
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.listener.OnDialogListener
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.DialogUtils
import com.zaltanix.common.utils.MMKVUtils
import com.zaltanix.common.utils.OSUtil
import com.zaltanix.mine.R
import com.zaltanix.mine.api.MineApiService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class FeedBackActivity : ToolBarActivity(), TextWatcher {

    override fun getLayoutId(): Int = R.layout.mine_feed_back

    /**
     * submitEnable reads only these four flags; otherBtnStatus follows whether the description box
     * is non-empty rather than a checkbox.
     */
    private var messageBtnStatus = false//消息无法发送或接收
    private var positionBtnStatus = false//无法获取位置（定位）
    private var updateBtnStatus = false//软件无法升级
    private var otherBtnStatus = false//其他问题描述
    /**
     * This is both the input length cap and the divisor in the counter text, e.g. "37/200".
     */
    private val maxCount = 200

    override fun initView() {
        // Each checkbox stores its state, recomputes the button and shows or hides its matching
        // check-mark image.
        findViewById<CheckBox>(R.id.message_fail).setOnCheckedChangeListener { buttonView, isChecked ->
            messageBtnStatus = isChecked
            submitEnable()
            if (isChecked) {
                findViewById<ImageView>(R.id.message_fail_check).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.message_fail_check).visibility = View.GONE
            }
        }

        findViewById<CheckBox>(R.id.position_fail).setOnCheckedChangeListener { buttonView, isChecked ->
            positionBtnStatus = isChecked
            submitEnable()
            if (isChecked) {
                findViewById<ImageView>(R.id.position_fail_check).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.position_fail_check).visibility = View.GONE
            }
        }

        findViewById<CheckBox>(R.id.update_fail).setOnCheckedChangeListener { buttonView, isChecked ->
            updateBtnStatus = isChecked
            submitEnable()
            if (isChecked) {
                findViewById<ImageView>(R.id.update_fail_check).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.update_fail_check).visibility = View.GONE
            }
        }

        findViewById<EditText>(R.id.feedback_editText).addTextChangedListener(this)
        // The length filter stops input at maxCount characters, so the description never goes past
        // 200.
        findViewById<EditText>(R.id.feedback_editText).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(maxCount))

        findViewById<Button>(R.id.submit_feed_back).setOnClickListener {
            submit()
        }
    }

    /**
     * For example, all boxes unchecked with an empty description leaves the button disabled;
     * typing one character sets otherBtnStatus and enables it.
     */
    private fun submitEnable() {
        findViewById<Button>(R.id.submit_feed_back).isEnabled =
            (messageBtnStatus || positionBtnStatus || updateBtnStatus || otherBtnStatus)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Null or empty text clears the description flag and resets the counter to "0/200".
        if (s == null || s.isEmpty()) {
            otherBtnStatus = false
            submitEnable()
            setInputCount("0")
            return
        }
        otherBtnStatus = true
        submitEnable()
        setInputCount(s.length.toString())
        // Because the LengthFilter caps input at maxCount, this check passes only when the text is
        // exactly 200 characters long.
        if (s.length >= maxCount) {
            Toast.makeText(this, "最多" + maxCount + "个字", Toast.LENGTH_LONG).show()
        }
    }

    private fun setInputCount(count: String) {
        findViewById<TextView>(R.id.feedback_input_count).text = "$count/$maxCount"
    }

    fun submit() {
        // When mobile or companyName is absent, the string template writes it as "null" in the
        // info field.
        val user = GlobalInstance.instance.user
        val mobile = user?.mobile
        val companyName = user?.companyName
        //内门版本号、外门版本号、250
        val localInnerDoorVersion = MMKVUtils.decode("local_inner_door_version", "").toString()
            .split("-")
            .last().split("_").first()
        // Both door versions keep the text after the last dash and before the first underscore:
        // "A-B-1.3_x" gives "1.3". A missing key gives an empty string.
        val localOutDoorVersion = MMKVUtils.decode("local_outer_door_version", "").toString()
            .split("-").last().split("_").first()
        var local250DoorVersion = MMKVUtils.decode("local_250_door_version", "").toString()
        // Strings of 6 or more characters are cut to their first 6, so "1.2.345" becomes "1.2.34";
        // shorter ones pass unchanged.
        if (local250DoorVersion.length > 5) {
            local250DoorVersion = local250DoorVersion.substring(0, 6)
        }
        var mmsi = ""
        // mmsi is sent only for ship users; every other role leaves the last field empty.
        if (user!!.shipOrShore == Roles.SHIP) {
            mmsi = user.mmsi
        }
        // The info field has seven pipe-separated parts: mobile, company, app name, Android
        // release, phone model, the three versions joined by commas, and mmsi.
        val info = "$mobile|$companyName|${getString(R.string.app_name)}|" +
                "${Build.VERSION.RELEASE}|" +
                "${OSUtil.getPhoneModal()}|" +
                "$localInnerDoorVersion,$localOutDoorVersion,$local250DoorVersion|$mmsi"
        // Every text part is sent as a request body with the multipart/form-data media type.
        val mediaType = MediaType.parse("multipart/form-data")
        val infoBody = RequestBody.create(mediaType, info)
        // Unchecked problems add empty strings, so both commas always remain: only the message box
        // checked gives "<message label>,,", and no box checked gives ",,".
        val messageBtn = if (messageBtnStatus) getString(R.string.mine_feed_message_fail) else ""
        val executeBtn = if (positionBtnStatus) getString(R.string.mine_feed_position_fail) else ""
        val checkBtn = if (updateBtnStatus) getString(R.string.mine_feed_update_fail) else ""
        val problems = "$messageBtn,$executeBtn,$checkBtn"
        val problemBody = RequestBody.create(mediaType, problems)
        // The text box content is sent only when it is non-empty; otherwise an empty string is
        // sent.
        val problemDescription =
            if (otherBtnStatus) findViewById<EditText>(R.id.feedback_editText).text.toString() else ""
        val descriptionBody = RequestBody.create(mediaType, problemDescription)

        // The log path is built from the current time, so only a file named for that exact moment
        // is found; it is in the app's own files, where LocalLogUtil writes it.
        val logDir =
            File(
                (filesDir.toString() +
                        "/finish_log").toString() + "/" + AndroidUtil.getNowTime() + ".txt"
            )
        // When no such log file exists, the feedback goes without it.
        val file = if (logDir.exists()) {
            // The log is attached under the form field log_file, using the file's own name.
            val logFile: RequestBody = RequestBody.create(mediaType, logDir)
            MultipartBody.Part.createFormData("log_file", logDir.name, logFile)
        } else null
        // The call is composed with rxSchedulerHelper and delivered through ProgressSubscriber,
        // which passes its result to the listener below.
        HttpClientFactory.get(MineApiService::class.java, Type.NEW)
            .feedback(
                infoBody, problemBody, descriptionBody, file
            )
            .compose(rxSchedulerHelper())
            .subscribeWith(
                ProgressSubscriber(
                    this,
                    object : SubscriberListener<BaseResponse> {
                        // On success a dialog confirms the submission, and its confirm and cancel
                        // callbacks take no further action.
                        override fun onSuccess(data: BaseResponse) {
                            DialogUtils.showLogoutDialog(this@FeedBackActivity,
                                getString(R.string.logout_activity_ok),
                                getString(R.string.mine_feedback_ok),
                                object : OnDialogListener {
                                    override fun confirm() {
                                    }

                                    override fun cancel() {

                                    }
                                })
                        }

                        override fun onFailure(throwable: Throwable) {
                        }
                    }

                )
            )
    }
}
