/*
 * Moshi adapter that writes a Kmph speed as text and reads it back by parsing a Float, so "12"
 * becomes 12.0f before conversion.
 */
package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.Kmph
import fr.valviren.domain.data.toKmph

class KmphAdapter {

    @ToJson
    fun toJson(speed: Kmph): String = speed.kmphValue().toString()

    @FromJson
    fun fromJson(speed: String): Kmph = try {
        speed.toFloat().toKmph()
    } catch (e: NumberFormatException) {
        // A NumberFormatException is surfaced as a JsonDataException.
        throw JsonDataException("Invalid speed (kmph): $speed", e)
    }
}
