/*
 * Returns a webcam's weather forecast from a ten-entry LRU cache keyed by webcam id, and fetches
 * from WebcamApi and stores the result on a miss. Before every lookup, the whole cache is emptied
 * once more than two whole hours have passed since the last clearing, with no per-entry age check.
 */
package fr.valviren.domain.weather

import android.support.v4.util.LruCache

import com.crashlytics.android.Crashlytics

import fr.valviren.domain.WeatherRepository
import fr.valviren.domain.api.WebcamApi
import fr.valviren.domain.data.weather.WeatherForecast

import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

import kotlin.math.abs

class WeatherForecastRepository(private val api: WebcamApi) : WeatherRepository {

    private var forecastCache = LruCache<Long, WeatherForecast>(10)

    override suspend fun getWeatherForecast(webcamId: Long): WeatherForecast {
        Crashlytics.setString("WeatherForecastApi.call", "forWebcam:$webcamId")
        evictStaleCache()
        var cached = forecastCache[webcamId]
        if (cached != null) return cached
        cached = api.fetchWeatherForecast(webcamId).await()
        forecastCache.put(webcamId, cached)
        return cached
    }

    private var lastFetched: LocalDateTime = LocalDateTime.now()

    private fun evictStaleCache() {
        if (cacheExpiryHours > 2) {
            forecastCache.evictAll()
            lastFetched = LocalDateTime.now()
        }
    }

    /**
     * Whole hours are truncated, so 2h59 reads as 2 and does not yet trigger eviction.
     */
    private val cacheExpiryHours: Long
        get() = abs(ChronoUnit.HOURS.between(lastFetched, LocalDateTime.now()))
}
