/*
 * Renders map marker clusters as bitmaps. For each cluster, a SquareTextView is styled, given the
 * cluster size as text and a layered background, then measured, laid out and drawn into a bitmap
 * that becomes the marker icon. Subclasses supply only the background colour and the drawable ids.
 * preparePinTextView is their hook for padding, gravity and text styling.
 */
package fr.valviren.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.SquareTextView
import fr.valviren.utils.extensions.dpToPx

/**
 * Draws a cluster as a square pin showing its size, on the subclass's background colour under its
 * foreground drawables. A drawable id of 0 or less draws no foreground.
 */
abstract class BaseClusterRenderer<T : ClusterItem>(private val context: Context, map: GoogleMap, clusterManager: ClusterManager<T>)
    : DefaultClusterRenderer<T>(context, map, clusterManager) {

    /**
     * Subclasses call this first, then change what they need.
     */
    protected open fun preparePinTextView(pinTextView: SquareTextView) {
        // 8 dp in pixels for the current screen density, used on all four sides.
        val padding = 8.dpToPx()
        pinTextView.setPadding(padding, padding, padding, padding)
        pinTextView.gravity = Gravity.CENTER
        pinTextView.setTextColor(Color.WHITE)
    }

    protected abstract fun getClusterBackgroundColor(): Int

    protected abstract fun getPinForegroundDrawableResId(clusterSize: Int): Int

    protected abstract fun getClusterForegroundDrawableResId(): Int

    override fun onBeforeClusterRendered(cluster: Cluster<T>, markerOptions: MarkerOptions) {
        val pinTextView = SquareTextView(context)
        preparePinTextView(pinTextView)
        // The text is the number of items in the cluster, such as "17".
        pinTextView.text = cluster.size.toString()
        // Layers draw in list order: the background colour, then the cluster foreground, then the
        // size-dependent pin foreground on top. An id whose drawable can't be loaded is dropped by
        // mapNotNull.
        val layers = listOf<Drawable>(ColorDrawable(getClusterBackgroundColor())) +
            listOf(getClusterForegroundDrawableResId(), getPinForegroundDrawableResId(cluster.size))
                .filter { it > 0 }
                .mapNotNull { ContextCompat.getDrawable(context, it) }
        pinTextView.background = LayerDrawable(layers.toTypedArray())

        // A view that is not attached has no size until it is measured and laid out. UNSPECIFIED
        // lets it take its natural size from the text, padding and background.
        pinTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        pinTextView.layout(0, 0, pinTextView.measuredWidth, pinTextView.measuredHeight)
        // The bitmap is exactly the measured size, and ARGB_8888 keeps any transparency in the
        // layers.
        val bitmap = Bitmap.createBitmap(pinTextView.measuredWidth, pinTextView.measuredHeight, Bitmap.Config.ARGB_8888)
        pinTextView.draw(Canvas(bitmap))
        // Only the bitmap is kept; the view is not reused after drawing.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
    }
}
