package com.zaltanix.message.utils

import android.media.MediaPlayer

import com.zaltanix.common.base.BaseApplication
import com.zaltanix.common.utils.NetWorkUtil

object MediaUtils {

    /**
     * 获取媒体文件时长
     */
    fun getVoiceLength(url: String): Int {
        var mediaPlayer: MediaPlayer? = null
        return try {
            // Returns 0 when the network is down, and also when any exception is thrown during
            // preparing. The player is released either way.
            if (!NetWorkUtil.isNetworkNormal(BaseApplication.getAppContext())) return 0
            mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepare()
            // Duration is in milliseconds and is rounded up to whole seconds, so 1500 ms gives 2
            // and 1 ms gives 1.
            Math.ceil((mediaPlayer.duration * 1.0 / 1000)).toInt()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            0
        } finally {
            mediaPlayer?.release()
        }

    }
}
