/*
 * Declares an activity on BaseActivity that overrides its layout-id and view-setup hooks.
 */
package com.zaltanix.alert.debug

import com.zaltanix.common.base.BaseActivity

class AlertActivity : BaseActivity(){
    override fun getLayoutId(): Int {
        TODO("not implemented")
    }

    override fun initView() {
        TODO("not implemented")
    }

}
