/*
 * Contract for loading a webcam's combined forecast, which may be null.
 */
package fr.valviren.domain

import fr.valviren.domain.data.forecast.WebcamForecast
import fr.valviren.domain.data.webcam.Webcam

interface ForecastRepository {

    suspend fun getForecast(externalId: Long, tideStationId: String): WebcamForecast?

    suspend fun getForecastForWebcam(webcam: Webcam): WebcamForecast? {
        // Implementers supply only getForecast; this passes the webcam's two identifiers through.
        return getForecast(webcam.externalId, webcam.tideStationId)
    }
}
