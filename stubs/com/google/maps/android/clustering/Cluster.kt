// Stand-in for android-maps-utils' Cluster (marker clustering on the Google Maps SDK, which needs Google Play services).
package com.google.maps.android.clustering

import com.google.android.gms.maps.model.LatLng

interface Cluster<T : ClusterItem> {
    val position: LatLng
    val items: Collection<T>
    val size: Int
}
