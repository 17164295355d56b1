/*
 * Splits each coordinate into whole degrees and decimal minutes; the sign becomes the hemisphere
 * letter.
 */
package com.zaltanix.common.utils

import java.util.Locale

/**
 * A position as degrees and minutes with its hemispheres, e.g. 19°37.106'N,109°51.271'E.
 */
object PositionUtils {

    fun showLocation(lat: Double, lon: Double): String {
        return format(lat, if (lat >= 0) "N" else "S") + "," + format(lon, if (lon >= 0) "E" else "W")
    }

    private fun format(value: Double, hemisphere: String): String {
        val abs = Math.abs(value)
        val degrees = abs.toInt()
        // Example: 109.85452 gives 109 degrees and 0.85452 × 60 = 51.271 minutes. %06.3f pads with
        // zeros, so 5.1 minutes prints as 05.100.
        val minutes = (abs - degrees) * 60
        return String.format(Locale.US, "%d°%06.3f'%s", degrees, minutes, hemisphere)
    }
}
