/*
 * Moshi adapter that writes an Mps speed as text and reads it back by parsing a Float, so "3"
 * becomes 3.0f before conversion.
 */
package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.Mps
import fr.valviren.domain.data.toMps

class MpsAdapter {

    @ToJson
    fun toJson(speed: Mps): String = speed.mpsValue().toString()

    @FromJson
    fun fromJson(speed: String): Mps = try {
        speed.toFloat().toMps()
    } catch (e: NumberFormatException) {
        // Non-numeric text is surfaced as a JsonDataException.
        throw JsonDataException("Invalid speed (mps): $speed", e)
    }
}
