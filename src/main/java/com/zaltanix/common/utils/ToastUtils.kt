/*
 * Shows messages through one cached Toast: the first call creates it centered with that call's
 * context and duration, and later calls only replace its text and show it again.
 */
package com.zaltanix.common.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object ToastUtils {
    private var toast: Toast? = null
    fun showToast(context: Context, msg: String, time: Int = Toast.LENGTH_SHORT) {
        if (null == toast) {
            toast = Toast.makeText(context, msg, time)
            toast?.setGravity(Gravity.CENTER, 0, 0)
        } else {
            toast?.setText(msg)
        }
        toast?.show()
    }
}
