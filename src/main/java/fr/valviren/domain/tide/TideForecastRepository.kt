/*
 * Serves tide forecasts for a station from a five-entry LRU cache keyed by station id, and fetches
 * from WebcamApi and stores the result when the entry is missing or stale. Each call first empties
 * the whole cache once more than twelve whole hours have passed since the last clearing.
 */
package fr.valviren.domain.tide

import android.support.v4.util.LruCache

import com.crashlytics.android.Crashlytics

import fr.valviren.domain.TideRepository
import fr.valviren.domain.api.WebcamApi
import fr.valviren.domain.data.tide.TideForecast

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

import kotlin.math.abs

class TideForecastRepository(private val api: WebcamApi) : TideRepository {

    private var cache = LruCache<String, List<TideForecast>>(5)

    override suspend fun getTideForecasts(tideStationId: String): List<TideForecast> {
        Crashlytics.setString("TideForecastApi.call", "find:$tideStationId")
        // Eviction runs before the blank check, so any call, even for a blank id, clears the
        // whole cache once twelve hours have passed.
        evictStaleCache()
        if (tideStationId.isBlank()) return emptyList()
        var cached = cache[tideStationId]
        if (cached != null) {
            // A list whose first day is today or later is reused; an empty list yields null here
            // and is fetched again.
            if (cached.firstOrNull()?.day?.isBefore(LocalDate.now()) == false) {
                return cached
            }
        }
        cached = api.fetchTideForecasts(tideStationId).await()
        cache.put(tideStationId, cached)
        return cached
    }

    /**
     * Starts at construction, so the first clearing is timed from when the repository was built.
     */
    private var lastFetched: LocalDateTime = LocalDateTime.now()

    private fun evictStaleCache() {
        if (cacheExpiryHours > 12) {
            cache.evictAll()
            lastFetched = LocalDateTime.now()
        }
    }

    private val cacheExpiryHours: Long
        get() = abs(ChronoUnit.HOURS.between(lastFetched, LocalDateTime.now()))
}
