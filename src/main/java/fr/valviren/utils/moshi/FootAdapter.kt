/*
 * Moshi adapter that stores a Foot height as the text of its value in feet and rebuilds it from
 * the Float parsed from that text.
 */
package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.Foot
import fr.valviren.domain.data.createFoot

class FootAdapter {

    @ToJson
    fun toJson(height: Foot): String = height.toFeet().toString()

    @FromJson
    fun fromJson(height: String): Foot = try {
        height.toFloat().createFoot()
    } catch (e: NumberFormatException) {
        // Text that does not parse as a Float becomes a JsonDataException.
        throw JsonDataException("Invalid height (ft): $height", e)
    }
}
