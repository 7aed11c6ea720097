/*
 * Keys per-day forecasts by date next to an optional current forecast. getForecastForDay is a
 * direct map lookup, and getDailyForecasts sorts the values by day because the Map type guarantees
 * no order.
 */
package fr.valviren.domain.data.forecast

import fr.valviren.domain.data.weather.WeatherForecast
import org.threeten.bp.LocalDate

data class WebcamForecast(
    val webcamId: Long,
    val currentForecast: WeatherForecast?,
    val dailyForecastMap: Map<LocalDate, DailyWebcamForecast>
) {
    fun getForecastForDay(day: LocalDate): DailyWebcamForecast? {
        return dailyForecastMap[day]
    }

    fun getDailyForecasts(): List<DailyWebcamForecast> {
        return dailyForecastMap.values.sortedBy { it.day }
    }
}
