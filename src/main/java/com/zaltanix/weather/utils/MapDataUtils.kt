/*
 * Opens the named asset as UTF-8 text and parses it with Gson into a GeometryBean, closing the
 * reader when done.
 */
package com.zaltanix.weather.utils

import android.content.Context
import com.google.gson.Gson
import com.zaltanix.weather.model.GeometryBean
import java.io.InputStreamReader

/**
 * Reads a GeoJSON geometry collection from the app's assets.
 */
object MapDataUtils {

    fun getMapData(context: Context?, name: String): GeometryBean? {
        if (context == null) return null
        return try {
            InputStreamReader(context.assets.open(name), Charsets.UTF_8).use {
                Gson().fromJson(it, GeometryBean::class.java)
            }
        } catch (e: Exception) {
            // A missing asset or malformed JSON is printed and becomes null, as a null context
            // does above, so callers must handle null.
            e.printStackTrace()
            null
        }
    }
}
