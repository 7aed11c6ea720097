// Stand-in for android-maps-utils' DefaultClusterRenderer (marker clustering on the Google Maps SDK, which needs Google Play services; it puts plain markers on the stand-in map).
package com.google.maps.android.clustering.view

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

abstract class DefaultClusterRenderer<T : ClusterItem>(context: Context, private val map: GoogleMap, clusterManager: ClusterManager<T>) {

    private val markers = mutableListOf<Marker>()
    private val itemsByMarker = mutableMapOf<Marker, T>()

    /**
     * Replaces the markers with one per cluster, or one per item for the clusters too small to
     * show as one.
     */
    fun onClustersChanged(clusters: Set<Cluster<T>>) {
        // Replaces all markers at once and without animation, unlike the library, which renders on
        // a background task.
        markers.forEach { it.remove() }
        markers.clear()
        itemsByMarker.clear()
        for (cluster in clusters) {
            if (shouldRenderAsCluster(cluster)) {
                val markerOptions = MarkerOptions()
                onBeforeClusterRendered(cluster, markerOptions)
                markers.add(map.addMarker(markerOptions))
            } else {
                for (item in cluster.items) {
                    val markerOptions = MarkerOptions().title(item.getTitle())
                    onBeforeClusterItemRendered(item, markerOptions)
                    val marker = map.addMarker(markerOptions)
                    markers.add(marker)
                    itemsByMarker[marker] = item
                }
            }
        }
    }

    /** The item a single marker shows, or null for a cluster marker. */
    fun getClusterItem(marker: Marker): T? = itemsByMarker[marker]

    /**
     * Abstract here, whereas the library gives a default that draws a cluster only for more than
     * four items.
     */
    protected abstract fun shouldRenderAsCluster(cluster: Cluster<T>): Boolean

    protected open fun onBeforeClusterItemRendered(item: T, markerOptions: MarkerOptions) {}

    protected open fun onBeforeClusterRendered(cluster: Cluster<T>, markerOptions: MarkerOptions) {}
}
