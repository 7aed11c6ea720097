/*
 * Moshi adapter that writes a WeatherCondition as its code string and reads a code back through
 * toWeatherCondition.
 */
package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.UnknownWeatherConditionException
import fr.valviren.domain.data.WeatherCondition
import fr.valviren.domain.data.toWeatherCondition

class WeatherConditionAdapter {

    @ToJson
    fun toJson(weatherCondition: WeatherCondition): String = weatherCondition.getCode()

    @FromJson
    fun fromJson(weatherCondition: String): WeatherCondition = try {
        weatherCondition.toWeatherCondition()
    } catch (e: UnknownWeatherConditionException) {
        // An unrecognised code is rethrown as a JsonDataException, so Moshi reports it as bad data
        // that names the rejected text and keeps the original exception as its cause.
        throw JsonDataException("Invalid weather condition: $weatherCondition", e)
    }
}
