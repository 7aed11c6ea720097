/*
 * Customizes the base cluster renderer for webcam markers, which the clustering library calls as
 * it draws the map. Single webcams get their own pin icon, groups of two or more are drawn as
 * clusters on a tan background, and pin labels are restyled as small, bold, dark gray text.
 */
package fr.valviren.widgets.map

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.ui.SquareTextView
import fr.valviren.R
import fr.valviren.utils.BaseClusterRenderer

/**
 * Renders the webcam pins and clusters on a map.
 */
class WebcamClusterRenderer(context: Context, map: GoogleMap, clusterManager: ClusterManager<WebcamClusterItem>) : BaseClusterRenderer<WebcamClusterItem>(context, map, clusterManager) {

    override fun preparePinTextView(pinTextView: SquareTextView) {
        super.preparePinTextView(pinTextView)
        // The size is in sp, so labels follow the user's font scale setting.
        pinTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        pinTextView.setTextColor(Color.rgb(50, 50, 50))
        pinTextView.setTypeface(null, Typeface.BOLD)
    }

    override fun getClusterBackgroundColor(): Int = Color.rgb(186, 154, 108)

    override fun onBeforeClusterItemRendered(item: WebcamClusterItem, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        // This is set after the base call, so this icon replaces any icon the base call may have
        // set.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_single_webcam))
    }

    /**
     * A group of one, where size is 1, gives false, so that webcam is drawn as its own pin rather
     * than as a cluster.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<WebcamClusterItem>): Boolean = cluster.size > 1

    override fun getPinForegroundDrawableResId(clusterSize: Int): Int = -1

    override fun getClusterForegroundDrawableResId(): Int = 0

}
