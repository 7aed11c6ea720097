/*
 * Moshi adapter that writes a Celsius temperature as the text of its number and reads it back by
 * parsing a Float, so "-2.5" becomes -2.5f.
 */
package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.Celsius
import fr.valviren.domain.data.toCelsius

class CelsiusAdapter {

    @ToJson
    fun toJson(temperature: Celsius): String = temperature.celsiusValue().toString()

    @FromJson
    fun fromJson(temperature: String): Celsius = try {
        temperature.toFloat().toCelsius()
    } catch (e: NumberFormatException) {
        // A parse failure is rethrown as a JsonDataException, keeping the original cause.
        throw JsonDataException("Invalid temperature (C): $temperature", e)
    }
}
