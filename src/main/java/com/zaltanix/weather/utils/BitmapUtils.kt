/*
 * Renders a view off-screen: it measures the view with no size limit, lays it out at that size and
 * draws it into a new ARGB bitmap.
 */
package com.zaltanix.weather.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * A view drawn into a bitmap of its own measured size.
 */
object BitmapUtils {

    fun getBitmap(view: View): Bitmap {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        // Each side is at least 1 pixel, because createBitmap rejects a zero width or height; an
        // empty view gives a 1×1 bitmap.
        val width = Math.max(1, view.measuredWidth)
        val height = Math.max(1, view.measuredHeight)
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
