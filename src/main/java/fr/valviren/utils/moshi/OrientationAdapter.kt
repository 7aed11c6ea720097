package fr.valviren.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import fr.valviren.domain.data.Orientation
import fr.valviren.domain.data.UnknownOrientationException
import fr.valviren.domain.data.toOrientation

class OrientationAdapter {

    /**
     * ToJson method for [Orientation]
     *
     * @param orientation the orientation value
     * @return a String representation of the orientation
     */
    @ToJson
    fun toJson(orientation: Orientation): String = orientation.formatDirection()

    /**
     * FromJson method for [Orientation]
     *
     * @param orientation the String to deserialize into Orientation
     * @return the corresponding Orientation value
     * @throws JsonDataException if unable to parse the String as an Orientation
     */
    @FromJson
    fun fromJson(orientation: String): Orientation = try {
        orientation.toOrientation()
    } catch (e: UnknownOrientationException) {
        // Only UnknownOrientationException is rewrapped, with the original kept as cause; other
        // exceptions from toOrientation propagate unchanged.
        throw JsonDataException("Invalid orientation: $orientation", e)
    }
}
