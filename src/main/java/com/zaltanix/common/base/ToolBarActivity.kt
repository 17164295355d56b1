/*
 * Provides a base activity that wraps each subclass layout in a frame with a toolbar, tints the
 * status bar and then calls the initView and initData hooks. onCreate passes getLayoutId to the
 * overridden setContentView, which builds a ToolBarHelper, installs its frame and sets the toolbar
 * as the action bar. The toolbar and title fields are assigned only there, so setNoBack and
 * anything else that uses them must run after super.onCreate.
 */
package com.zaltanix.common.base

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zaltanix.lib_common.R

open class ToolBarActivity : AppCompatActivity() {
    private lateinit var toolBarHelper: ToolBarHelper
    private lateinit var toolbar: Toolbar
    private lateinit var tvTitle: TextView
    /**
     * The returned id is inflated by ToolBarHelper, so it must name a valid layout resource.
     */
    open fun getLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        val window = this.getWindow()
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // statusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = getResources().getColor(R.color.colorPrimary)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            changeStatusBarTextColor(this)
        }
        // The hooks run after the toolbar view exists, so subclasses can find views in their
        // layout.
        initView()
        initData()

    }

    open fun initView() {
    }

    open fun initData() {
    }


    /**
     * Routes every layout id through initToolBar instead of setting it directly.
     */
    override fun setContentView(layoutResID: Int) {
        initToolBar(layoutResID)
    }

    private fun initToolBar(layoutResId: Int) {
        toolBarHelper = ToolBarHelper(this, layoutResId)
        //需要用Toolbar替换ActionBar
        toolbar = toolBarHelper.mToolbar
        // Calls the View overload, which is not overridden, so this does not recurse.
        setContentView(toolBarHelper.mContentView)
        tvTitle = toolBarHelper.tvTitle
        // The activity title goes into the custom title view, and the toolbar's own title is
        // cleared so only one title shows.
        tvTitle.setText(getTitle())
        toolbar.setTitle("")
        //把toolbar设置到Activity中
        setSupportActionBar(toolbar)
        //自定义的一些操作
        toolbar.setContentInsetsRelative(0,0)
        toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * 无返回
     *
     */
    fun setNoBack() {
        toolbar.setNavigationIcon(null);
    }

    /*
   * 状态栏的字体颜色配置
   * */
    private fun changeStatusBarTextColor(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            val decorView = window.decorView
            // Assigns only the light-status-bar flag, replacing any other visibility flags, so the
            // status bar icons draw dark.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun isRegister(): Boolean {
        return false
    }
}
