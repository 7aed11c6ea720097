/*
 * Bundles one day's water temperature, weather and tide forecasts, and any of the three may be
 * null.
 */
package fr.valviren.domain.data.forecast

import fr.valviren.domain.data.Temperature
import fr.valviren.domain.data.tide.TideForecast
import fr.valviren.domain.data.weather.DailyForecast
import org.threeten.bp.LocalDate

data class DailyWebcamForecast(
    val day: LocalDate,
    val waterTemperature: Temperature?,
    val weatherForecast: DailyForecast?,
    val tideForecast: TideForecast?
)
