/*
 * Holds a webcam record decoded by Moshi from JSON with French keys, and derives a title stripped
 * of its city name plus a map position.
 */
package fr.valviren.domain.data.webcam

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fr.valviren.utils.moshi.StringBoolean

/**
 * The generated adapter fills externalId with 0 when the "id" key is absent.
 */
@JsonClass(generateAdapter = true)
data class Webcam(
    @Json(name = "id") val externalId: Long = 0,
    @Json(name = "titre") val title: String,
    @Json(name = "resume") val description: String,
    @Json(name = "video") val streamUrl: String,
    @Json(name = "photo") val smallThumbUrl: String,
    @Json(name = "grandePhoto") val largeThumbUrl: String,
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "paysID") val countryCode: String,
    @Json(name = "pays") val country: String,
    @Json(name = "ville") val city: String,
    @Json(name = "port") val tideStationId: String,
    @Json(name = "mise_en_avant") @StringBoolean val isHighlighted: Boolean,
    @Json(name = "type_previsions") val type: String,
    @Json(name = "web_url") val webUrl: String,
    @Json(name = "partenaires") val partners: String,
) {
    /**
     * Title and city are compared trimmed and ignoring case, so a title that is only the city
     * gives an empty string.
     */
    fun getTitleWithoutCity(): String =
        if (title.trim().equals(city.trim(), true)) {
            ""
        } else {
            // "city - " is removed before "city " so no dash is left behind, wherever it occurs:
            // "Brest - Port" with city "Brest" gives "Port".
            title.replace("$city - ", "", true).replace("$city ", "", true).trim()
        }

    /**
     * A new LatLng is built from the raw coordinates on each call.
     */
    fun getLatLng(): LatLng = LatLng(latitude, longitude)
}
