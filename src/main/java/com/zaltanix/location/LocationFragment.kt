/*
 * Shows the web page at BuildConfig.LOCATION in the fragment's WebView. The page is loaded once
 * the hosting activity has been created.
 */
package com.zaltanix.location

import android.os.Bundle
import android.webkit.WebView
import com.zaltanix.common.base.BaseFragment
import com.zaltanix.lib_common.BuildConfig

/**
 * 船舶位置
 */
class LocationFragment : BaseFragment() {

    override fun setLayoutId(): Int = R.layout.location_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<WebView>(R.id.location_webView).loadUrl(BuildConfig.LOCATION)
    }
}
