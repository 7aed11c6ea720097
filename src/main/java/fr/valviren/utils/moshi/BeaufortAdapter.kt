/*
 * Moshi adapter that writes a Beaufort speed as the text of its number and reads one back by
 * parsing the text as a Float first, so "4" becomes 4.0f.
 */
package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.Beaufort
import fr.valviren.domain.data.toBeaufort

class BeaufortAdapter {

    @ToJson
    fun toJson(speed: Beaufort): String = speed.beaufortValue().toString()

    @FromJson
    fun fromJson(speed: String): Beaufort = try {
        speed.toFloat().toBeaufort()
    } catch (e: NumberFormatException) {
        // Text that is not a number becomes a JsonDataException naming the input.
        throw JsonDataException("Invalid speed (bf): $speed", e)
    }
}
