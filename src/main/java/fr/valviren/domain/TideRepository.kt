/*
 * Contract for loading all tide forecasts of one station.
 */
package fr.valviren.domain

import fr.valviren.domain.data.tide.TideForecast

interface TideRepository {

    suspend fun getTideForecasts(tideStationId: String): List<TideForecast>
}
