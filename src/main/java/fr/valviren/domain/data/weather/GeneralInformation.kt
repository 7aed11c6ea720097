/*
 * Pairs a webcam identifier with a water temperature, each read from its named JSON key.
 */
package fr.valviren.domain.data.weather

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fr.valviren.domain.data.Celsius

@JsonClass(generateAdapter = true)
data class GeneralInformation(
    @Json(name = "idspotwebcamhd")
    val webcamId: Int,
    @Json(name = "tempeaucelsius")
    val waterTemperature: Celsius
)
