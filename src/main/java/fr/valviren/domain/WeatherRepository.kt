/*
 * Contract for loading one webcam's weather forecast, possibly null.
 */
package fr.valviren.domain

import fr.valviren.domain.data.weather.WeatherForecast

interface WeatherRepository {

    suspend fun getWeatherForecast(webcamId: Long): WeatherForecast?
}
