/*
 * Builds a webcam's forecast by fetching its weather and its tides and making one entry per day
 * found in either source. The weather may be null and the tides may be empty. A day missing from
 * one source gets null for that part. The result is null only when neither source yields any day.
 */
package fr.valviren.domain.forecast

import fr.valviren.domain.ForecastRepository
import fr.valviren.domain.TideRepository
import fr.valviren.domain.WeatherRepository
import fr.valviren.domain.data.forecast.DailyWebcamForecast
import fr.valviren.domain.data.forecast.WebcamForecast

/**
 * Joins a webcam's weather forecast and its tide station's tides by day.
 */
class ForecastRepositoryImpl(
    private val weatherRepository: WeatherRepository,
    private val tideRepository: TideRepository
) : ForecastRepository {

    override suspend fun getForecast(externalId: Long, tideStationId: String): WebcamForecast? {
        // The weather and tide calls run one after the other, in this order.
        val weatherForecast = weatherRepository.getWeatherForecast(externalId)
        val tideForecasts = tideRepository.getTideForecasts(tideStationId)

        // One entry for every day either source knows; the water temperature is the forecast's
        // general one, the same for each day.
        val days = (weatherForecast?.dailyForecasts.orEmpty().map { it.day } + tideForecasts.map { it.day }).distinct()
        if (days.isEmpty()) return null
        // associateWith keeps the order of days: weather days first, then days that only the tides
        // have. If a source has two entries for one day, firstOrNull takes the first.
        val dailyForecastMap = days.associateWith { day ->
            DailyWebcamForecast(
                day,
                weatherForecast?.generalInformation?.waterTemperature,
                weatherForecast?.dailyForecasts?.firstOrNull { it.day == day },
                tideForecasts.firstOrNull { it.day == day }
            )
        }
        // weatherForecast can still be null here when only tides were found.
        return WebcamForecast(externalId, weatherForecast, dailyForecastMap)
    }
}
