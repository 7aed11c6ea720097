/*
 * Shows a day's surf forecast card: the heading, tide times, current weather conditions and
 * first/last light, each group faded in when its data exists and faded out otherwise. setForecast
 * is the single entry point: it picks today or, late in the evening, tomorrow, then fills tides,
 * current conditions and sun times in that order. The condition views start hidden and shifted
 * sideways from init and slide back into place when data arrives. Taps on the show-forecast
 * control are passed to the onShowForecast callback.
 */
package fr.valviren.widgets

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.widget.TextView
import timber.log.Timber
import fr.valviren.R
import fr.valviren.domain.SettingsRepository
import fr.valviren.domain.data.UnknownWeatherConditionException
import fr.valviren.domain.data.forecast.DailyWebcamForecast
import fr.valviren.domain.data.forecast.WebcamForecast
import fr.valviren.utils.extensions.DateHelper
import fr.valviren.utils.extensions.EveningHelper
import fr.valviren.utils.extensions.createTimeFormatter
import fr.valviren.utils.extensions.fadeIn
import fr.valviren.utils.extensions.fadeOut
import kotlinx.android.synthetic.main.widget_current_forecast.view.*
import org.koin.core.KoinComponent
import org.koin.core.inject

class CurrentForecastView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), KoinComponent {

    private val settings: SettingsRepository by inject()
    /**
     * Lazy, so the formatter is created from the view's context on first use in showSunTimes
     * rather than during construction.
     */
    private val timeFormatter by lazy { createTimeFormatter(context) }

    // Callbacks
    var onShowForecast: () -> Unit = {}

    init {
        inflate(context, R.layout.widget_current_forecast, this)
        // Called right after inflating, so the condition views start transparent and offset, ready
        // for the slide-in in showCurrentConditions.
        hideContent()
        showForecast.setOnClickListener { this.onShowForecast() }
    }

    fun setForecast(forecast: WebcamForecast) {
        // In late evening today's card is mostly past, so the heading and the day lookup both
        // switch to tomorrow.
        val isEvening = EveningHelper.isLateEvening()
        showHeading(isEvening)

        // When the chosen day has no forecast the method stops after the heading, leaving tides,
        // conditions and sun times showing whatever the previous call set.
        val nearestDateForecast = forecast.getForecastForDay(
                if (isEvening) DateHelper.getTomorrow() else DateHelper.getToday()
        ) ?: return

        showTideForecast(nearestDateForecast)
        showCurrentConditions(nearestDateForecast)
        showSunTimes(nearestDateForecast)
    }

    private fun showHeading(evening: Boolean) {
        heading.setText(if (evening) R.string.tomorrow_forecast_overview_card_title else R.string.today_forecast_overview_card_title)
        fadeIn(heading, 0.8f).start()
    }

    private fun showTideForecast(forecast: DailyWebcamForecast) {
        // Only log when a logging tree is planted
        if (Timber.treeCount() > 0) {
            Timber.v(null as Throwable?, "Forecast of ${forecast.day} has been picked")
        }
        // Grouped so the heading, titles and times of the tide block always appear or disappear
        // together.
        val textViews = listOf<TextView>(tidesHeading, highTideTitle, highTide1, highTide2, lowTideTitle, lowTide1, lowTide2)
        forecast.tideForecast?.let {
            highTide1.setTimeText(it.firstHighTideTime, it.firstHighTideRange)
            highTide2.setTimeText(it.secondHighTideTime, it.secondHighTideRange)
            lowTide1.setTimeText(it.firstLowTideTime)
            lowTide2.setTimeText(it.secondLowTideTime)

            textViews.forEach { fadeIn(it).start() }
        } ?: run {
            textViews.forEach { fadeOut(it).start() }
        }
    }

    private fun showSunTimes(forecast: DailyWebcamForecast) {
        // Any null along the chain (no weather forecast or no first light) falls through to the
        // fade-out branch; otherwise the lower-cased formatted time is shown after a 500 delay.
        forecast.weatherForecast?.firstLight?.format(timeFormatter)?.toLowerCase()?.let {
            sunrise.text = it
            fadeIn(sunrise, 0.5f).setStartDelay(500).start()
        } ?: run {
            fadeOut(sunrise).start()
        }
        forecast.weatherForecast?.lastLight?.format(timeFormatter)?.toLowerCase()?.let {
            sunset.text = it
            fadeIn(sunset, 0.5f).setStartDelay(500).start()
        } ?: run {
            fadeOut(sunset).start()
        }
    }


    private fun showCurrentConditions(forecast: DailyWebcamForecast) {
        // No hourly forecast hides only the condition views; setForecast still goes on to
        // showSunTimes because this return leaves only this method.
        val currentForecast = forecast.weatherForecast?.getClosestHourlyForecast() ?: run {
            hideContent()
            return
        }

        if (Timber.treeCount() > 0) {
            Timber.v(null as Throwable?, "Forecast at ${currentForecast.time} has been picked")
        }
        try {
            weatherIcon.setImageResource(currentForecast.weatherCondition.iconResId())
        } catch (e: UnknownWeatherConditionException) {
            Timber.e(e)
            weatherIcon.setImageResource(0)
        }
        currentTemperature.setTemperature(currentForecast.temperature)
        currentWaterTemperature.setTemperature(forecast.waterTemperature)
        currentSwell.setSwellText(currentForecast.swellHeight, currentForecast.swellDirection, currentForecast.swellPeriod)
        currentWind.setWindText(currentForecast.windSpeed, currentForecast.windDirection)

        // translationX(0f) undoes the offsets applied in hideContent, so each view slides back to
        // its layout position while fading in.
        fadeIn(weatherIcon, 0.7f).translationX(0f).start()
        fadeIn(currentTemperature).translationX(0f).start()
        fadeIn(currentWaterTemperature).translationX(0f).start()
        fadeIn(currentSwell).translationX(0f).start()
        fadeIn(currentWind).translationX(0f).start()

        fadeIn(airTemperatureTitle).translationX(0f).start()
        fadeIn(waterTitle).translationX(0f).start()
        fadeIn(swellTitle).translationX(0f).start()
        fadeIn(windTitle).translationX(0f).start()
    }

    private fun hideContent() {
        // The icon moves 50 to the left and every other condition view 50 to the right, giving the
        // two halves opposite slide-in directions.
        fadeOut(weatherIcon).translationX(-50f).start()
        fadeOut(currentTemperature).translationX(50f).start()
        fadeOut(currentWaterTemperature).translationX(50f).start()
        fadeOut(currentSwell).translationX(50f).start()
        fadeOut(currentWind).translationX(50f).start()

        fadeOut(airTemperatureTitle).translationX(50f).start()
        fadeOut(waterTitle).translationX(50f).start()
        fadeOut(swellTitle).translationX(50f).start()
        fadeOut(windTitle).translationX(50f).start()
    }

}
