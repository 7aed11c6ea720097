/*
 * Base holder for image cards in RecyclerView lists. Subclasses supply the image URL, heading and
 * subheading for an item, and bind writes them into the shared card layout. Clicks pass the bound
 * item to the callback given at construction. A touch listener dims the card while it is pressed.
 * Glide loads the image blurred on API levels above KITKAT_WATCH and darkened below that.
 */
package fr.valviren.widgets.lists

import android.content.Context
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.valviren.R
import fr.valviren.ResourceIds
import fr.valviren.utils.extensions.inflate
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation

abstract class AbstractCardViewHolder<in ItemT>(
    parent: ViewGroup,
    private val onCardSelected: (ItemT) -> Unit
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_image_card)) {
    protected val context: Context get() = itemView.context

    init {
        // Returning false leaves the touch unconsumed, so the click listener still fires.
        // ACTION_DOWN fades the card to half opacity, and every other action, including move, up
        // and cancel, brings it back to full.
        itemView.setOnTouchListener { _, event ->
            if (event.actionMasked != MotionEvent.ACTION_DOWN) {
                itemView.animate().alpha(1.0f).start()
            } else {
                itemView.animate().alpha(0.5f).start()
            }
            false
        }
    }

    private val imageView: ImageView = itemView.findViewById(ResourceIds.ViewIds.image)
    private val headingView: TextView = itemView.findViewById(ResourceIds.ViewIds.heading)
    private val subheadingView: TextView = itemView.findViewById(ResourceIds.ViewIds.subheading)
    private val dividerView: View = itemView.findViewById(ResourceIds.ViewIds.divider)

    abstract fun getImageUrl(item: ItemT): String
    abstract fun getHeading(item: ItemT): String
    abstract fun getSubheading(item: ItemT): String

    fun bind(item: ItemT) {
        // The click listener is set again on every bind, so a recycled holder reports the item it
        // now shows and not the one it showed before.
        itemView.setOnClickListener { onCardSelected(item) }

        // Heading
        headingView.text = getHeading(item)

        // Subheading
        val subheading = getSubheading(item)
        subheadingView.text = subheading

        // Hide divider line and subheading when subheading is blank
        dividerView.visibility = if (subheading.isBlank()) View.GONE else View.VISIBLE
        subheadingView.visibility = if (subheading.isBlank()) View.GONE else View.VISIBLE

        // Image
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Glide.with(itemView.context).load(getImageUrl(item)).apply(RequestOptions.bitmapTransform(BlurTransformation(10))).into(imageView)
        } else {
            Glide.with(itemView.context).load(getImageUrl(item)).apply(RequestOptions.bitmapTransform(BrightnessFilterTransformation(-0.3f))).into(imageView)
        }
    }
}
