/*
 * Shows the web page at BuildConfig.API_HOST_REGISTER in a WebView. The screen has no other logic
 * of its own.
 */
package com.zaltanix.login.ui

import android.webkit.WebView
import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.lib_common.BuildConfig
import com.zaltanix.login.R

/**
 * 注册
 */
class RegisterActivity : ToolBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.login_register
    }

    override fun initView() {
        val wv = findViewById<WebView>(R.id.login_register_webView)
        wv.loadUrl(BuildConfig.API_HOST_REGISTER)
    }
}
