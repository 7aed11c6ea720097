/*
 * Describes one forecast entry of eight values, each tied to a JSON key by @Json and converted by
 * HourlyForecastJsonAdapter.
 */
package fr.valviren.domain.data.weather

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fr.valviren.domain.data.Celsius
import fr.valviren.domain.data.Kmph
import fr.valviren.domain.data.Meter
import fr.valviren.domain.data.Orientation
import fr.valviren.domain.data.WeatherCondition
import org.threeten.bp.LocalTime

/**
 * No property is nullable or has a default, so JSON lacking any key fails. The adapter repeats
 * these key names itself.
 */
@JsonClass(generateAdapter = true) data class HourlyForecast(
  @Json(name = "heure") val time: LocalTime,
  @Json(name = "temp") val temperature: Celsius,
  @Json(name = "ventkmh") val windSpeed: Kmph,
  @Json(name = "ventdirection") val windDirection: Orientation,
  @Json(name = "pictogramme") val weatherCondition: WeatherCondition,
  @Json(name = "houlemetre") val swellHeight: Meter,
  @Json(name = "houledirection") val swellDirection: Orientation,
  @Json(name = "periode") val swellPeriod: Float
)
