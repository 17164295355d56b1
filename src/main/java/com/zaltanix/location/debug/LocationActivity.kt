/*
 * Inflates the location_fragment layout through BaseActivity; initView does no view setup.
 */
package com.zaltanix.location.debug

import com.zaltanix.common.base.BaseActivity
import com.zaltanix.location.R

class LocationActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.location_fragment

    override fun initView() {

    }
}
