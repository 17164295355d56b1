/*
 * Builds a full-size FrameLayout that holds an inflated user layout with the toolbar layout on top
 * of it. The init block must create the inflater first and the frame next, since the other two
 * steps use both. Callers read mContentView, mToolbar and tvTitle after construction.
 */
package com.zaltanix.common.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zaltanix.lib_common.R

class ToolBarHelper(context: Context, layoutId: Int) {
    var mContext: Context = context
    lateinit var mToolbar: Toolbar
    lateinit var mContentView: FrameLayout
    lateinit var mUserView: View
    lateinit var mInflater: LayoutInflater
    lateinit var tvTitle: TextView
    val ATTRS = intArrayOf(R.attr.windowActionBarOverlay, R.attr.actionBarSize)

    init {
        mInflater = LayoutInflater.from(mContext)
        initContentView()
        initUserView(layoutId)
        initToolBar()
    }

    private fun initContentView() {
        mContentView = FrameLayout(mContext)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mContentView.layoutParams = params
    }

    private fun initUserView(layoutId: Int) {
        // Inflated without a parent, so the root's XML layout params are dropped and the
        // match-parent params below are used.
        mUserView = mInflater.inflate(layoutId, null)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val typedArray = mContext.theme.obtainStyledAttributes(ATTRS)
        val overly = typedArray.getBoolean(0, false)
        // getDimension returns pixels, with 50 when the attribute is missing. Example: 168 px
        // becomes a top margin of 148 px without overlay.
        var toolBarSize = typedArray.getDimension(1, 50f).toInt()
        typedArray.recycle()
        // With overlay, the content starts at the top, under the toolbar.
        if (overly) {
            params.topMargin = 0
        } else {
            toolBarSize -= 20
            params.topMargin = toolBarSize
        }
        mContentView.addView(mUserView, params)
    }

    private fun initToolBar() {
        // With a root given, inflate attaches the toolbar layout to the frame after the user view,
        // so it draws above it. It returns the frame, and the lookups below search the whole
        // frame.
        val toolbarLayout =mInflater.inflate(R.layout.toolbar,mContentView)
        tvTitle = toolbarLayout.findViewById(R.id.toolbar_title)


        mToolbar = toolbarLayout.findViewById(R.id.tool_bar)
        mToolbar.setNavigationIcon(R.mipmap.icon_back)

    }

}
