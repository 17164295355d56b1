/*
 * Shows the about screen from mine_about_us and fills its version label with a fixed version
 * string when data is initialised.
 */
package com.zaltanix.mine.ui.activity

import android.widget.TextView
import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.mine.R

class AboutActivity : ToolBarActivity() {
    override fun getLayoutId(): Int = R.layout.mine_about_us
    override fun initData() {
        findViewById<TextView>(R.id.mine_about_version_name).text = "1.0.2"
    }
}
