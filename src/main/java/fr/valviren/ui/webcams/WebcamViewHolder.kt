/*
 * Supplies the card holder base with a webcam's city as heading, its title without the city as
 * subheading, and its large thumbnail URL.
 */
package fr.valviren.ui.webcams

import android.view.ViewGroup
import fr.valviren.domain.data.webcam.Webcam
import fr.valviren.widgets.lists.AbstractCardViewHolder

class WebcamViewHolder(parent: ViewGroup, onCardSelected: (Webcam) -> Unit)
    : AbstractCardViewHolder<Webcam>(parent, onCardSelected) {

    override fun getHeading(item: Webcam): String = item.city

    override fun getSubheading(item: Webcam): String = item.getTitleWithoutCity()

    override fun getImageUrl(item: Webcam): String = item.largeThumbUrl
}
