/*
 * Card for one Country, filling the heading, subheading and image that AbstractCardViewHolder
 * shows.
 */
package fr.valviren.ui.countries

import android.view.ViewGroup
import fr.valviren.R
import fr.valviren.domain.data.webcam.Country
import fr.valviren.widgets.lists.AbstractCardViewHolder

class CountryViewHolder(
        parent: ViewGroup,
        onCardSelected: (Country) -> Unit) : AbstractCardViewHolder<Country>(parent, onCardSelected) {
    override fun getHeading(item: Country) = item.getLocalizedName(context)
    /**
     * webcamCount is passed twice: once to choose the plural form and once as the format argument.
     */
    override fun getSubheading(item: Country) = context.resources.getQuantityString(R.plurals.webcam_count, item.webcamCount, item.webcamCount)
    /**
     * A null imageUrl becomes an empty string, so the card never gets a null URL.
     */
    override fun getImageUrl(item: Country) = item.imageUrl.orEmpty()
}
