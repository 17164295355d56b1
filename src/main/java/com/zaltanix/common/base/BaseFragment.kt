/*
 * Inflates the layout a subclass names and reports visibility to it. onResume and onHiddenChanged
 * both feed changeVisible, which remembers the last state and calls onFragmentVisibleChange only
 * when that state flips.
 */
package com.zaltanix.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment that shows setLayoutId() and is told through onFragmentVisibleChange when its host
 * shows or hides it.
 */
abstract class BaseFragment : Fragment() {

    private var isFragmentVisible = false

    abstract fun setLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutId(), container, false)
    }

    override fun onResume() {
        super.onResume()
        // A fragment that resumes while its host keeps it hidden counts as not visible. If it was
        // not visible before, nothing fires.
        changeVisible(!isHidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        changeVisible(!hidden)
    }

    private fun changeVisible(visible: Boolean) {
        if (visible != isFragmentVisible) {
            isFragmentVisible = visible
            onFragmentVisibleChange(visible)
        }
    }

    open fun onFragmentVisibleChange(isVisible: Boolean) {
    }
}
