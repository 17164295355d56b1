package com.zaltanix.common.utils

import com.zaltanix.common.constant.AlertType
import com.zaltanix.common.db.DBHelper
import com.zaltanix.common.model.DbAreaModel
import com.zaltanix.common.model.PointsBean

/**
 * Texts for weather and alarm messages, and the sea area a position lies in.
 */
object FishingDateUtils {

    /** Key of the stored sea area (ts_area) whose outline holds the position, or "" for none. */
    fun isInArea(lat: Double, lon: Double): String {
        // Reads every area on each call; the first match in the order findAll returns wins.
        val areas = DBHelper.getDbManager().selector(DbAreaModel::class.java).findAll() ?: return ""
        for (area in areas) {
            // A null or empty points string gives an empty list, which contains no position.
            val points = GsonUtil.parseString2List(area.points, PointsBean::class.java)
            if (contains(points, lat, lon)) return area.key
        }
        return ""
    }

    /** Ray casting: true when the point lies inside the polygon. */
    private fun contains(points: List<PointsBean>, lat: Double, lon: Double): Boolean {
        var inside = false
        // j trails i, so each step tests the edge from the previous vertex; the first step tests
        // the closing edge from the last vertex to the first.
        var j = points.size - 1
        for (i in points.indices) {
            val a = points[i]
            val b = points[j]
            // Only edges straddling the point's latitude count, which also keeps b.lat - a.lat
            // from being zero; an odd number of crossings on the eastward ray means inside.
            if ((a.lat > lat) != (b.lat > lat) &&
                lon < (b.lon - a.lon) * (lat - a.lat) / (b.lat - a.lat) + a.lon
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }

    /** The wind's direction in degrees (0 north, clockwise) as one of eight compass points. */
    fun getWindDirection(direction: Double): String {
        val names = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")
        // E.g. 100° gives round(2.22) = 2, the third name; 350° gives 8, which wraps to 0; -30°
        // gives -1, which floorMod turns into 7.
        val index = Math.floorMod(Math.round(direction / 45).toInt(), 8)
        return names[index]
    }

    /** Text of a skycon code, as the weather icons group them. */
    fun initWeatherText(skycon: String?): String = when (skycon) {
        "CLEAR_DAY", "CLEAR_NIGHT" -> "晴"
        "PARTLY_CLOUDY_DAY", "PARTLY_CLOUDY_NIGHT" -> "多云"
        "CLOUDY" -> "阴"
        "WIND" -> "大风"
        "RAIN" -> "雨"
        "HAZE" -> "霾"
        "SNOW" -> "雪"
        else -> ""
    }

    /** Name of an alarm type code (AlertType). */
    fun getAlertType(code: Int): String =
        AlertType.values().firstOrNull { it.value == code }?.content ?: AlertType.OTHERS.content
}
