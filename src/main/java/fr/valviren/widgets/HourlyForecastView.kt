/*
 * Fills one table row with one hour of forecast: the hour, a weather icon, the temperature, the
 * swell height, period and direction, and the wind speed and direction. The layout is inflated
 * into the row when it is built, and setForecast fills the child views afterwards. Height and
 * speed first go through the injected settings repository for unit conversion, and their HTML
 * output is rendered with Html.fromHtml.
 */
package fr.valviren.widgets

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import timber.log.Timber
import fr.valviren.R
import fr.valviren.ResourceIds
import fr.valviren.domain.SettingsRepository
import fr.valviren.domain.data.UnknownWeatherConditionException
import fr.valviren.domain.data.weather.HourlyForecast
import fr.valviren.utils.extensions.createHourFormatter
import fr.valviren.widgets.units.TemperatureView
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.threeten.bp.format.DateTimeFormatter

class HourlyForecastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TableRow(context, attrs), KoinComponent {
    private val settings: SettingsRepository by inject()
    /**
     * Built on first use and then kept for this view, so a row that is never filled never creates
     * a formatter.
     */
    private val timeFormatter: DateTimeFormatter by lazy { createHourFormatter(context) }

    init {
        View.inflate(context, R.layout.widget_hourly_forecast, this)
    }

    fun setForecast(forecast: HourlyForecast) {
        // The formatted hour is lowercased before it is shown.
        findViewById<TextView>(ResourceIds.ViewIds.hour).text = forecast.time.format(timeFormatter).toLowerCase()

        try {
            findViewById<ImageView>(ResourceIds.ViewIds.weatherIcon).setImageResource(forecast.weatherCondition.iconResId())
        } catch (e: UnknownWeatherConditionException) {
            // An unknown condition is logged with Timber.e, and resource 0 leaves the icon empty
            // instead of failing the whole row.
            Timber.e(e)
            findViewById<ImageView>(ResourceIds.ViewIds.weatherIcon).setImageResource(0)
        }

        findViewById<TemperatureView>(ResourceIds.ViewIds.temperature).setTemperature(forecast.temperature)
        findViewById<TextView>(ResourceIds.ViewIds.swellHeight).text = Html.fromHtml(settings.convertHeight(forecast.swellHeight).htmlFormat(context))
        // The period is rounded to whole seconds and followed by a small superscript "s": 11.6
        // shows as 12 with a raised s.
        findViewById<TextView>(ResourceIds.ViewIds.swellPeriod).text = Html.fromHtml("%.0f<sup><small>%s</small></sup>".format(forecast.swellPeriod, "s"))
        // Adds a half turn to the direction's degrees, so a swell direction of 90 degrees turns
        // the arrow image to 270 degrees; the wind arrow below uses the same offset.
        findViewById<ImageView>(ResourceIds.ViewIds.swellOrientation).rotation = 180f + forecast.swellDirection.toDegrees()
        findViewById<TextView>(ResourceIds.ViewIds.windSpeed).text = Html.fromHtml(settings.convertSpeed(forecast.windSpeed).htmlFormat(context))
        findViewById<ImageView>(ResourceIds.ViewIds.windOrientation).rotation = 180f + forecast.windDirection.toDegrees()
    }
}
