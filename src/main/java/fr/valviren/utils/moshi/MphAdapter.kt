/*
 * Moshi adapter that writes an Mph speed as text and reads it back by parsing a Float, so "7.5"
 * becomes 7.5f before conversion.
 */
package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.Mph
import fr.valviren.domain.data.toMph

class MphAdapter {

    @ToJson
    fun toJson(speed: Mph): String = speed.mphValue().toString()

    @FromJson
    fun fromJson(speed: String): Mph = try {
        speed.toFloat().toMph()
    } catch (e: NumberFormatException) {
        // A parse failure is reported as a JsonDataException.
        throw JsonDataException("Invalid speed (mph): $speed", e)
    }
}
