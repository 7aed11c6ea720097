/*
 * Moshi adapter for Fahrenheit temperatures kept as text in JSON: writing turns the value into a
 * string, and reading parses a Float before converting it.
 */
package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.Fahrenheit
import fr.valviren.domain.data.toFahrenheit

class FahrenheitAdapter {

    @ToJson
    fun toJson(temperature: Fahrenheit): String = temperature.fahrenheitValue().toString()

    @FromJson
    fun fromJson(temperature: String): Fahrenheit = try {
        temperature.toFloat().toFahrenheit()
    } catch (e: NumberFormatException) {
        // Non-numeric text is reported as a JsonDataException that names the input and keeps the
        // original cause.
        throw JsonDataException("Invalid temperature (F): $temperature", e)
    }
}
