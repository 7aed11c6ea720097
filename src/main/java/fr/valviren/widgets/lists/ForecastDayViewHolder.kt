/*
 * Binds one day of a webcam forecast into a list card: a day label, two high and two low tide
 * times, and one HourlyForecastView row for each hourly forecast. Each bind overwrites or clears
 * every tide text and empties the hourly container first. A recycled holder therefore keeps
 * nothing from the day it showed before. The formatters are lazy and are built once per holder.
 */
package fr.valviren.widgets.lists

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import fr.valviren.R
import fr.valviren.ResourceIds
import fr.valviren.domain.data.forecast.DailyWebcamForecast
import fr.valviren.utils.extensions.createTimeFormatter
import fr.valviren.utils.extensions.inflate
import fr.valviren.utils.extensions.isToday
import fr.valviren.utils.extensions.isTomorrow
import fr.valviren.widgets.HourlyForecastView
import fr.valviren.widgets.units.TideView
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

class ForecastDayViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_daily_forecast)) {
    private val context: Context get() = itemView.context

    private val dayView: TextView = itemView.findViewById(ResourceIds.ViewIds.day)
    private val highTideTitleView: TextView = itemView.findViewById(ResourceIds.ViewIds.highTideTitle)
    private val highTide1View: TideView = itemView.findViewById(ResourceIds.ViewIds.highTide1)
    private val highTide2View: TideView = itemView.findViewById(ResourceIds.ViewIds.highTide2)
    private val lowTideTitleView: TextView = itemView.findViewById(ResourceIds.ViewIds.lowTideTitle)
    private val lowTide1View: TideView = itemView.findViewById(ResourceIds.ViewIds.lowTide1)
    private val lowTide2View: TideView = itemView.findViewById(ResourceIds.ViewIds.lowTide2)
    private val hourlyContainer: ViewGroup = itemView.findViewById(ResourceIds.ViewIds.hourlyForecastContainer)

    /**
     * The pattern "eeee" gives the full localized name of the weekday, for example "Monday" in an
     * English locale.
     */
    private val dayFormatter: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern("eeee", Locale.getDefault()) }
    private val timeFormatter: DateTimeFormatter by lazy { createTimeFormatter(context) }

    fun bind(forecast: DailyWebcamForecast) {
        // The tide titles and the four tide views are listed together so they can all be blanked
        // in one pass when the day has no tide forecast.
        val tideViews = listOf(highTideTitleView, highTide1View, highTide2View, lowTideTitleView, lowTide1View, lowTide2View)

        // Today and tomorrow get fixed strings. Any other day shows its weekday name, so two days
        // exactly a week apart get the same label.
        if (forecast.day.isToday) {
            dayView.text = context.getString(R.string.today)
        } else if (forecast.day.isTomorrow) {
            dayView.text = context.getString(R.string.tomorrow)
        } else {
            dayView.text = dayFormatter.format(forecast.day)
        }

        val tideForecast = forecast.tideForecast
        if (tideForecast != null) {
            highTideTitleView.setText(R.string.high_tide)
            lowTideTitleView.setText(R.string.low_tide)
            // High tides pass a range along with the time, while low tides pass only the time.
            highTide1View.setTimeText(tideForecast.firstHighTideTime, tideForecast.firstHighTideRange)
            highTide2View.setTimeText(tideForecast.secondHighTideTime, tideForecast.secondHighTideRange)
            lowTide1View.setTimeText(tideForecast.firstLowTideTime)
            lowTide2View.setTimeText(tideForecast.secondLowTideTime)
        } else {
            // Blanking the texts keeps a recycled holder from showing the tides of the day it was
            // bound to before.
            tideViews.forEach { it.text = "" }
        }

        val hourlyForecasts = forecast.weatherForecast?.hourlyForecasts
        // Cleared before adding rows, or rows would pile up across rebinds. When the day has no
        // hourly forecasts, the container stays empty.
        hourlyContainer.removeAllViews()
        if (hourlyForecasts != null) {
            // A new HourlyForecastView is built for every hour on each bind; existing rows are not
            // reused.
            hourlyForecasts.map { hourlyForecast ->
                HourlyForecastView(context).apply {
                    setForecast(hourlyForecast)
                    // Dim the hours of today that are already over
                    if (forecast.day.isToday && hourlyForecast.time.hour < LocalTime.now().hour) {
                        // Only the hour fields are compared. At 14:40 the 13:00 row gets alpha 0.3
                        // while the 14:00 row stays fully opaque.
                        alpha = 0.3f
                    }
                }
            }.forEach {
                // Each row fills the container's width, and its height wraps its content.
                hourlyContainer.addView(it, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            }
        }
    }
}
