/*
 * Contract for reading one webcam, all webcams, or the countries list.
 */
package fr.valviren.domain

import fr.valviren.domain.data.webcam.Country
import fr.valviren.domain.data.webcam.Webcam

interface WebcamRepository {
    suspend fun getWebcam(webcamId: Long): Webcam
    suspend fun getWebcams(): List<Webcam>
    suspend fun getCountries(): List<Country>
}
