// Stand-in for android-maps-utils' Cluster (marker clustering on the Google Maps SDK, which needs Google Play services).
package com.google.maps.android.clustering

interface Cluster<T : ClusterItem> {
    val items: Collection<T>
    val size: Int
}
