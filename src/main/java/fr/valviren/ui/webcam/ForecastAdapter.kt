/*
 * Backs the daily forecast list: it holds DailyWebcamForecast items in a private list and binds
 * each one to a ForecastDayViewHolder by position.
 */
package fr.valviren.ui.webcam

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import fr.valviren.domain.data.forecast.DailyWebcamForecast
import fr.valviren.widgets.lists.ForecastDayViewHolder

class ForecastAdapter : RecyclerView.Adapter<ForecastDayViewHolder>() {
    private val forecasts = mutableListOf<DailyWebcamForecast>()

    /**
     * Every row uses the same holder type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ForecastDayViewHolder(parent)

    override fun onBindViewHolder(holder: ForecastDayViewHolder, position: Int) {
        holder.bind(forecasts[position])
    }

    override fun getItemCount() = forecasts.size

    fun setItems(items: List<DailyWebcamForecast>) {
        // Replaces the whole list and notifies twice, so every row is rebound. An empty input
        // leaves the list empty.
        forecasts.apply {
            clear()
            notifyDataSetChanged()
            addAll(items)
            notifyDataSetChanged()
        }
    }
}
