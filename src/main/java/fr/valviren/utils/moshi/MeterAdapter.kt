package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.Meter
import fr.valviren.domain.data.createMeter

class MeterAdapter {

    @ToJson
    fun toJson(speed: Meter): String = speed.toMeters().toString()

    @FromJson
    fun fromJson(speed: String): Meter = try {
        speed.toFloat().createMeter()
    } catch (e: NumberFormatException) {
        throw JsonDataException("Invalid height (m): $speed", e)
    }
}
