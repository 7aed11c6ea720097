/*
 * Retrofit endpoints for the webcam list, one webcam's weather forecast and one station's tide
 * forecasts. Each returns a Deferred that callers await for the parsed body. The tide path puts
 * the station id into the file name and sends limit=5.
 */
package fr.valviren.domain.api

import fr.valviren.domain.data.tide.TideForecast
import fr.valviren.domain.data.weather.WeatherForecast
import fr.valviren.domain.data.webcam.Webcam
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface WebcamApi {

    @GET("/media/apps/camerasV2.php")
    fun fetchWebcams(): Deferred<List<Webcam>>

    @GET("/valviren-meteo/get_forecast.php?format=json")
    fun fetchWeatherForecast(@Query("webcam_id") webcamId: Long): Deferred<WeatherForecast>

    @GET("/media/apps/marees-{station_id}.php?limit=5")
    fun fetchTideForecasts(@Path("station_id") stationId: String): Deferred<List<TideForecast>>
}
