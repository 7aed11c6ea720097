// Stand-in for android-maps-utils' ClusterManager (marker clustering on the Google Maps SDK, which needs Google Play services; here the items that share a position make one cluster, whatever the zoom).
package com.google.maps.android.clustering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * No default renderer is made here, unlike the library's constructor, so setRenderer must come
 * before cluster.
 */
class ClusterManager<T : ClusterItem>(context: Context, map: GoogleMap) :
    GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    private val items = mutableListOf<T>()
    private lateinit var renderer: DefaultClusterRenderer<T>
    private lateinit var onClusterItemInfoWindowClickListener: OnClusterItemInfoWindowClickListener<T>

    fun setRenderer(renderer: DefaultClusterRenderer<T>) {
        this.renderer = renderer
    }

    fun setOnClusterItemInfoWindowClickListener(listener: OnClusterItemInfoWindowClickListener<T>) {
        onClusterItemInfoWindowClickListener = listener
    }

    fun addItems(items: Collection<T>) {
        this.items.addAll(items)
    }

    fun clearItems() {
        items.clear()
    }

    /**
     * Has the renderer replace the markers with one cluster for each position the items hold.
     */
    fun cluster() {
        // Runs at once on the calling thread, where the library clusters in a background task.
        val clusters = items.groupBy { Pair(it.getPosition().latitude, it.getPosition().longitude) }
            .values
            .map { StaticCluster(it) }
        renderer.onClustersChanged(clusters.toSet())
    }

    override fun onInfoWindowClick(marker: Marker) {
        renderer.getClusterItem(marker)?.let { onClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(it) }
    }

    fun interface OnClusterItemInfoWindowClickListener<T : ClusterItem> {
        fun onClusterItemInfoWindowClick(item: T)
    }

    private class StaticCluster<T : ClusterItem>(override val items: Collection<T>) : Cluster<T> {
        override val size: Int get() = items.size
    }
}
