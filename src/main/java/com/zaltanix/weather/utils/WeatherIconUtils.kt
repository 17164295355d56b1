/*
 * Sets the image of the given ImageView from a sky-condition code string and a color variant. An
 * outer when on the code picks the weather family, then a nested when on type picks the tinted or
 * default drawable. Codes not listed here set nothing, so the view keeps whatever image it had
 * before.
 */
package com.zaltanix.weather.utils

import android.widget.ImageView
import com.zaltanix.weather.R

/**
 * 天气现象图标：蓝色 0、灰色 1、默认 其他
 */
object WeatherIconUtils {
    /**
     * type defaults to 2, which falls to each else branch; any value other than 0 or 1, such as -1
     * or 5, gives the same default image.
     */
    fun initWeatherIcon(imageView: ImageView, skycon: String, type: Int = 2) {
        // Matching is exact and case-sensitive, so "clear_day" sets nothing; the day and night
        // codes share one image.
        when (skycon) {
            "CLEAR_DAY", "CLEAR_NIGHT" ->
                when (type) {
                    0 -> imageView.setImageResource(R.drawable.weather_sun_blue) // 晴
                    1 -> imageView.setImageResource(R.drawable.weather_sun_gray)
                    else -> imageView.setImageResource(R.drawable.weather_sun)
                }
            "PARTLY_CLOUDY_DAY", "PARTLY_CLOUDY_NIGHT" ->  // 多云
                when (type) {
                    0 -> imageView.setImageResource(R.drawable.weather_cloudy_blue)
                    1 -> imageView.setImageResource(R.drawable.weather_cloudy_gray)
                    else -> imageView.setImageResource(R.drawable.weather_cloudy)
                }
            "CLOUDY" ->  // 阴天
                when (type) {
                    0 -> imageView.setImageResource(R.drawable.weather_overcast_blue)
                    1 -> imageView.setImageResource(R.drawable.weather_overcast_gray)
                    else -> imageView.setImageResource(R.drawable.weather_overcast)
                }
            "WIND" ->  // 大风
                when (type) {
                    // The drawable names are spelled wnid as they stand, and these references must
                    // change with any rename.
                    0 -> imageView.setImageResource(R.drawable.weather_wnid_blue)
                    1 -> imageView.setImageResource(R.drawable.weather_wnid_gray)
                    else -> imageView.setImageResource(R.drawable.weather_wnid)
                }
            "RAIN" -> // 雨
                when (type) {
                    0 -> imageView.setImageResource(R.drawable.weather_shower_blue)
                    1 -> imageView.setImageResource(R.drawable.weather_shower_gray)
                    else -> imageView.setImageResource(R.drawable.weather_shower)
                }
            "HAZE" -> // 霾
                when (type) {
                    0 -> imageView.setImageResource(R.drawable.weather_fog_blue)
                    1 -> imageView.setImageResource(R.drawable.weather_fog_gray)
                    else -> imageView.setImageResource(R.drawable.weather_fog)
                }
            "SNOW" ->  // 雪
                when (type) {
                    // A new sky code needs its own branch covering all three variants.
                    0 -> imageView.setImageResource(R.drawable.weather_snow_blue)
                    1 -> imageView.setImageResource(R.drawable.weather_snow_gray)
                    else -> imageView.setImageResource(R.drawable.weather_snow)
                }
        }
    }
}
