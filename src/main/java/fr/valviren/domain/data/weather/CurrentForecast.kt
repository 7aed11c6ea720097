/*
 * Holds a forecast's current conditions: a time of day, a weather condition, and the minimum and
 * maximum temperatures, each bound to its own JSON key.
 */
package fr.valviren.domain.data.weather

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fr.valviren.domain.data.Celsius
import fr.valviren.domain.data.WeatherCondition
import org.threeten.bp.LocalTime

@JsonClass(generateAdapter = true)
data class CurrentForecast(
    @Json(name = "heure")
    val time: LocalTime,
    @Json(name = "pictogrammeprincipal")
    val weatherCondition: WeatherCondition,
    @Json(name = "tempmincelsius")
    val temperatureMin: Celsius,
    @Json(name = "tempmaxcelsius")
    val temperatureMax: Celsius
)
