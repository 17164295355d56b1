/*
 * Process-wide singleton holding the selected ship position and the current user. The user is kept
 * as JSON in MMKV storage rather than in memory, so it survives restarts.
 */
package com.zaltanix.common.constant

import android.text.TextUtils
import com.google.gson.Gson
import com.zaltanix.common.model.UserModel
import com.zaltanix.common.utils.MMKVUtils

class GlobalInstance {

    private object Holder {
        val instance = GlobalInstance()
    }

    companion object {
        @JvmStatic
        val instance: GlobalInstance by lazy { Holder.instance }
    }

    //当前选中的船的位置
    var selectPosition: Int = 0

    /**
     * Each read re-parses the stored JSON, so every access returns a fresh object and edits to it
     * are lost unless assigned back. An empty store yields a blank UserModel, not null. The setter
     * writes only to storage.
     */
    var user: UserModel? = null
        get() {
            val jsonStr = MMKVUtils.decode(Constant.USER_INFO, "") as String
            field = if (!TextUtils.isEmpty(jsonStr)) {
               Gson().fromJson(jsonStr, UserModel::class.java)
            } else {
                UserModel()
            }
            return field
        }
        set(value) {
            val jsonStr = Gson().toJson(value)
            MMKVUtils.encode(Constant.USER_INFO, jsonStr)
        }
}
