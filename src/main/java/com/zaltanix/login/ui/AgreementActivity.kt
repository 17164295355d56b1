/*
 * Shows the user agreement by loading a fixed web page into the login_register layout's WebView,
 * whose layout id getLayoutId returns.
 */
package com.zaltanix.login.ui

import android.webkit.WebView

import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.login.R

/**
 * 用户协议
 */
class AgreementActivity : ToolBarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.login_register
    }

    override fun initView() {
        val wv = findViewById<WebView>(R.id.login_register_webView)
        wv.loadUrl("http://service.example/agreement/useragreement.html")
    }
}
