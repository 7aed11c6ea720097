/*
 * Keeps its own copy of the country list for the RecyclerView and gives each row a
 * CountryViewHolder with the selection callback. Items have stable ids, taken from the hash of
 * each countryCode. The list is swapped only through replaceCountries, which copies the given
 * items.
 */
package fr.valviren.ui.countries

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import fr.valviren.domain.data.webcam.Country

class CountryAdapter(private val countrySelected: (Country) -> Unit) : RecyclerView.Adapter<CountryViewHolder>() {

    private val countries = mutableListOf<Country>()

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = countries.size
    override fun getItemId(position: Int): Long = countries[position].countryCode.hashCode().toLong()

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(countries[position])
    }

    fun replaceCountries(countries: List<Country>) {
        this.countries.clear()
        notifyDataSetChanged()

        this.countries.addAll(countries)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder = CountryViewHolder(parent, countrySelected)
}
