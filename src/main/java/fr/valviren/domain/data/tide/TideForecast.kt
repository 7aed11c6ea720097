/*
 * Describes one day's tides as read from JSON: the date, up to two high and two low tide times
 * (each may be null), and two required high-tide range integers read through the TideRangeInt
 * qualifier.
 */
package fr.valviren.domain.data.tide

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fr.valviren.utils.moshi.TideRangeInt
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

@JsonClass(generateAdapter = true)
data class TideForecast(
    @Json(name = "jour")
    val day: LocalDate,
    @Json(name = "heurepm")
    val firstHighTideTime: LocalTime?,
    @Json(name = "heurepm2")
    val secondHighTideTime: LocalTime?,
    @Json(name = "coefpm")
    @TideRangeInt
    val firstHighTideRange: Int,
    @Json(name = "coefpm2")
    @TideRangeInt
    val secondHighTideRange: Int,
    @Json(name = "heurebm")
    val firstLowTideTime: LocalTime?,
    @Json(name = "heurebm2")
    val secondLowTideTime: LocalTime?
)
