package fr.valviren.domain.data.weather

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.temporal.ChronoUnit
import kotlin.math.abs

@JsonClass(generateAdapter = true)
data class DailyForecast(
    @Json(name = "date")
    val day: LocalDate,
    @Json(name = "sunrise")
    val sunrise: LocalTime,
    @Json(name = "sunset")
    val sunset: LocalTime,
    @Json(name = "firstlight")
    val firstLight: LocalTime,
    @Json(name = "lastlight")
    val lastLight: LocalTime,
    @Json(name = "principal")
    val currentForecast: CurrentForecast,
    @Json(name = "creneau")
    val hourlyForecasts: List<HourlyForecast>
) {

    /**
     * Returns the closest element from the current time in the list [hourlyForecasts],
     * or null when the list is empty. Entries more than three hours away all count as equally far.
     */
    fun getClosestHourlyForecast(): HourlyForecast? {
        // This uses the default zone, and LocalTime has no date, so 23:30 and 00:30 are 23 hours
        // apart, not one.
        val currentTime = LocalTime.now()

        var closestValue: Long = Long.MAX_VALUE
        var closest: HourlyForecast? = null
        for (hourlyForecast in hourlyForecasts) {
            val currentDiff =
                abs(ChronoUnit.MILLIS.between(currentTime, hourlyForecast.time)).let { diff ->
                    // three hours in milliseconds
                    if (diff > 10_800_000L) {
                        Long.MAX_VALUE
                    } else {
                        diff
                    }
                }
            // Strict comparison keeps the earlier entry on ties. If every entry is beyond three
            // hours, all score Long.MAX_VALUE and the first entry is returned. At 14:10, 15:00
            // (3,000,000 ms) beats 13:00 (4,200,000 ms).
            if (closest == null || closestValue > currentDiff) {
                closest = hourlyForecast
                closestValue = currentDiff
            }
        }

        return closest
    }
}
