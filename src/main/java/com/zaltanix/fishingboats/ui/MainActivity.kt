/*
 * Builds the bottom tab bar from the user's role. Each route is resolved through ARouter to a
 * Fragment, and a tab view is inflated for it. showTab hides the current fragment and then shows
 * or adds the chosen one in the container, so fragments keep their state across switches. The
 * activity also listens on EventBus to relabel the message tab with the unread count; it registers
 * at the end of initView and unregisters in onDestroy.
 */
package com.zaltanix.fishingboats.ui

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltanix.common.base.BaseActivity
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.constant.Roles
import com.zaltanix.common.model.UnReadCountModel
import com.zaltanix.fishingboats.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: one tab a fragment route, one fragment shown at a time. A ship user gets
 * messages, weather, alert and mine; a shore user contacts, weather, location and mine.
 */
class MainActivity : BaseActivity() {

    private val tabs = ArrayList<Pair<TextView, Fragment>>()
    private var current: Fragment? = null
    private var messageTab: TextView? = null

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        // Any user not marked as shore gets the ship tabs, and so does a missing user.
        val routes = if (GlobalInstance.instance.user?.shipOrShore == Roles.SHORE) {
            listOf(
                "/fragment_message/contact" to R.string.home_contact,
                "/fragment_weather/weather" to R.string.home_weather,
                "/fragment_location/location" to R.string.home_location,
                "/fragment_mine/mine" to R.string.home_mine
            )
        } else {
            listOf(
                "/fragment_message/message" to R.string.home_message,
                "/fragment_weather/weather" to R.string.home_weather,
                "/fragment_alert/alert" to R.string.home_alert,
                "/fragment_mine/mine" to R.string.home_mine
            )
        }
        val tabBar = findViewById<LinearLayout>(R.id.main_tab_bar)
        for ((path, title) in routes) {
            // A route that does not resolve to a Fragment is skipped, which leaves fewer tabs.
            val fragment = ARouter.getInstance().build(path).navigation() as? Fragment ?: continue
            val tab = layoutInflater.inflate(R.layout.main_tab_item, tabBar, false) as TextView
            tab.setText(title)
            tab.setOnClickListener { showTab(fragment) }
            tabBar.addView(tab)
            // Only the ship tab list has the message tab. For a shore user messageTab stays null,
            // so unread counts change nothing.
            if (title == R.string.home_message) messageTab = tab
            tabs.add(tab to fragment)
        }
        tabs.firstOrNull()?.let { showTab(it.second) }
        EventBus.getDefault().register(this)
    }

    private fun showTab(fragment: Fragment) {
        // Tapping the tab that is already shown starts no transaction.
        if (fragment == current) return
        val transaction = supportFragmentManager.beginTransaction()
        current?.let { transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.main_container, fragment)
        // The transaction runs at once, so isAdded is already true by the next tap. State loss is
        // allowed so that a switch after onSaveInstanceState does not throw.
        transaction.commitNowAllowingStateLoss()
        current = fragment
        // Marks only the tab of the shown fragment as selected.
        for ((tab, tabFragment) in tabs) tab.isSelected = tabFragment == fragment
    }

    /** The unread count that the chat tab posts, shown on the message tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedUnReadCount(model: UnReadCountModel) {
        val title = getString(R.string.home_message)
        // A count of zero or less restores the plain title.
        messageTab?.text = if (model.count > 0) getString(R.string.home_message_unread, title, model.count) else title
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
