/*
 * Moshi adapter that stores a Meter height as the text of its value in meters and rebuilds it from
 * the Float parsed from that text.
 */
package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.Meter
import fr.valviren.domain.data.createMeter

class MeterAdapter {

    @ToJson
    fun toJson(height: Meter): String = height.toMeters().toString()

    @FromJson
    fun fromJson(height: String): Meter = try {
        height.toFloat().createMeter()
    } catch (e: NumberFormatException) {
        // Non-numeric input becomes a JsonDataException naming the text.
        throw JsonDataException("Invalid height (m): $height", e)
    }
}
