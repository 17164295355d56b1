/*
 * Binds a list of WeatherModel entries into RecyclerView rows and, as a side effect of binding,
 * builds up a summary text. onBindViewHolder chooses the row title, the icon colours and the wind
 * icon by model.type: 0 is the current-weather row with blue icons, and every other value is a
 * forecast row. Each bind appends to the shared playTextContent, which playText exposes with
 * hyphens replaced. The summary therefore depends on which rows have been bound and how many
 * times.
 */
package com.zaltanix.weather.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.common.model.WeatherModel
import com.zaltanix.common.utils.FishingDateUtils
import com.zaltanix.weather.R
import com.zaltanix.weather.utils.WeatherIconUtils

/**
 * list is read on every count and bind, so changes to it appear only after the caller notifies the
 * adapter.
 */
class WeatherAdapter(val context: Context, val list: List<WeatherModel>) :
    RecyclerView.Adapter<WeatherAdapter.WeatherHolder>() {

    /**
     * Grows with each bind and is not reset anywhere in this class, so binding the same position
     * again appends its text a second time.
     */
    var playTextContent = ""
    /**
     * Computed on each read from the current accumulated text; for example, "3-4" in the text
     * becomes "3至4".
     */
    val playText:String
    get() = playTextContent.replace("-","至")

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeatherHolder {
        val v =
            LayoutInflater.from(context).inflate(R.layout.weather_item, parent, false)
        return WeatherHolder(v)
    }
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Holds no view references, so each bind looks up every child view with findViewById.
     */
    inner class WeatherHolder constructor(view: View) :
        RecyclerView.ViewHolder(view)

    /**
     * Row content and appended text depend on model.type: type 0 takes the first branch, and any
     * other value takes the else branch.
     */
    override fun onBindViewHolder(holder: WeatherHolder, position: Int) {
        var windDirection: String//朝向
        val model = list[position]

        if (model.type == 0) {
            holder.itemView.findViewById<TextView>(R.id.weather_item_title)
                .text = context.getText(R.string.weather_now)
            WeatherIconUtils.initWeatherIcon(
                holder.itemView.findViewById(R.id.weather_now_skycon_icon),
                model.skycon
                ,0)
            holder.itemView.findViewById<TextView>(R.id.weather_now_skycon_content)
                .text = model.temperature + "℃"
            windDirection = FishingDateUtils.getWindDirection(model.direction)
            holder.itemView.findViewById<TextView>(R.id.weather_now_windgrade_content).text =
                model.windGrade + "级" + windDirection + " "
            // isNow true selects the weather_blue_ drawable names, matching the blue wave and
            // visibility icons set below.
            initWindIcon(
                holder.itemView.findViewById(R.id.weather_now_windgrade_icon),
                windDirection,model.windGrade,true
            )
            // An empty or "0.0" wave height shows a dash; "1.5" shows "1.5米".
            holder.itemView.findViewById<TextView>(R.id.weather_now_waveheight_content)
                .text = if (model.waveheight == "" || model.waveheight == "0.0") "-" else model.waveheight + "米"
            holder.itemView.findViewById<TextView>(R.id.weather_now_visibility_content)
                .text = model.visibility + "千米"

            holder.itemView.findViewById<ImageView>(R.id.weather_now_waveheight_icon)
                .setImageResource(R.drawable.weather_wave_blue)
            holder.itemView.findViewById<ImageView>(R.id.weather_now_visibility_icon)
                .setImageResource(R.drawable.weather_visib_blue)
            // Appends the title, weather text, temperature, wind and visibility. Unlike the row
            // text, a missing wave height adds nothing here rather than a dash.
            playTextContent = playTextContent + context.getText(R.string.weather_now) +
                    FishingDateUtils.initWeatherText(model.skycon) + model.temperature +
                    "℃" + windDirection + " 风" + model.windGrade + "级 " +
                    (if (model.waveheight == "" || model.waveheight == "0.0")
                        "" else "浪高" + model.waveheight + "米") + " 能见度:" + model.visibility + "千米"
        } else {
            windDirection = FishingDateUtils.getWindDirection(model.direction)
            // Only type 1 adds its title to the summary; type 2 and other values add their details
            // with no heading.
            if (model.type == 1) {
                playTextContent += context.getText(R.string.weather_now_24)
                holder.itemView.findViewById<TextView>(R.id.weather_item_title)
                    .text = context.getText(R.string.weather_now_24)
            } else if (model.type == 2)
                holder.itemView.findViewById<TextView>(R.id.weather_item_title)
                    .text = context.getText(R.string.weather_now_48)
            else
                holder.itemView.findViewById<TextView>(R.id.weather_item_title)
                    .text = context.getText(R.string.weather_now_72)

            WeatherIconUtils.initWeatherIcon(
                holder.itemView.findViewById(R.id.weather_now_skycon_icon),
                model.skycon
                ,1)
            holder.itemView.findViewById<TextView>(R.id.weather_now_skycon_content)
                .text = model.temperature + "℃"
            holder.itemView.findViewById<TextView>(R.id.weather_now_windgrade_content).text =
                model.windGrade + "级" + windDirection + " "
            // isNow is left at its false default, so forecast rows get the plain drawable names,
            // matching the plain wave and visibility icons.
            initWindIcon(
                holder.itemView.findViewById(R.id.weather_now_windgrade_icon),
                windDirection,model.windGrade
            )
            holder.itemView.findViewById<TextView>(R.id.weather_now_waveheight_content)
                .text = if (model.waveheight == "" || model.waveheight == "0.0") "-"
            else model.waveheight + "米"
            holder.itemView.findViewById<TextView>(R.id.weather_now_visibility_content)
                .text = model.visibility + "千米"

            holder.itemView.findViewById<ImageView>(R.id.weather_now_waveheight_icon)
                .setImageResource(R.drawable.weather_wave)
            holder.itemView.findViewById<ImageView>(R.id.weather_now_visibility_icon)
                .setImageResource(R.drawable.weather_visib)

            // Builds the same details as the current row, except that there is no space after 级.
            playTextContent += FishingDateUtils.initWeatherText(model.skycon) +
                    model.temperature + "℃" + windDirection + " 风" + model.windGrade + "级" +
                    (if (model.waveheight == "" || model.waveheight == "0.0") ""
                    else "浪高" + model.waveheight + "米") + " 能见度:" + model.visibility + "千米"
        }
    }

    // Looks up the wind drawable by direction and the first digit of the wind grade
    private fun initWindIcon(view: ImageView, direction: String, windGradeS: String, isNow: Boolean = false) {
        // Only the first character of the grade is used, so "12" selects the same icon as "1"; an
        // empty grade string fails on this index.
        var windGrade = windGradeS[0].toString()

        // Grade 0 reuses the grade 1 icon, so icon suffixes start at 1; for example, grade "0"
        // with 东 and isNow gives weather_blue_e1.
        windGrade = if (windGrade == "0") "1" else windGrade
        // Maps the eight compass names to drawable prefixes, and any other direction falls back to
        // the north icon.
        val windIcon = when (direction) {
            "东" -> if (isNow) "weather_blue_e" + windGrade else "weather_e" + windGrade
            "南" -> if (isNow) "weather_blue_s" + windGrade else "weather_s" + windGrade
            "西" -> if (isNow) "weather_blue_w" + windGrade else "weather_w" + windGrade
            "北" -> if (isNow) "weather_blue_n" + windGrade else "weather_n" + windGrade
            "东北" -> if (isNow) "weather_blue_ne" + windGrade else "weather_ne" + windGrade
            "西南" -> if (isNow) "weather_blue_sw" + windGrade else "weather_sw" + windGrade
            "东南" -> if (isNow) "weather_blue_se" + windGrade else "weather_se" + windGrade
            "西北" -> if (isNow) "weather_blue_nw" + windGrade else "weather_nw" + windGrade
            else -> if (isNow) "weather_blue_n" + windGrade else "weather_n" + windGrade
        }
        // Resolves the drawable by name at runtime; getIdentifier returns 0 when no drawable in
        // this package has that name.
        view.setImageResource(context.resources.getIdentifier(windIcon, "drawable", context.packageName))
    }

}
