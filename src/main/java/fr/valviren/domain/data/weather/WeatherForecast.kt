/*
 * Holds the whole forecast: general information plus the daily forecasts, under keys infogeneral
 * and jour.
 */
package fr.valviren.domain.data.weather

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class WeatherForecast(
  @Json(name = "infogeneral") val generalInformation: GeneralInformation,
  @Json(name = "jour") val dailyForecasts: List<DailyForecast>
)
