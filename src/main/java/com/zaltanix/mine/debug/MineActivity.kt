/*
 * Hosts MineFragment on its own by adding it into the frameLayout container of activity_mine when
 * the view is set up.
 */
package com.zaltanix.mine.debug

import com.zaltanix.common.base.BaseActivity
import com.zaltanix.mine.MineFragment
import com.zaltanix.mine.R

class MineActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_mine

    override fun initView() {
        supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, MineFragment())
            .commit()
    }
}
