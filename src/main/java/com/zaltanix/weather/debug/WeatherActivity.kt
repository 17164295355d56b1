/*
 * Subclasses BaseActivity, overriding its layout id and view setup hooks.
 */
package com.zaltanix.weather.debug

import com.zaltanix.common.base.BaseActivity

class WeatherActivity:BaseActivity(){
    override fun getLayoutId(): Int {
        TODO("not implemented")
    }

    override fun initView() {
        TODO("not implemented")
    }
}
