// Stand-in for android-maps-utils' ClusterItem (marker clustering on the Google Maps SDK, which needs Google Play services).
package com.google.maps.android.clustering

import com.google.android.gms.maps.model.LatLng

interface ClusterItem {
    fun getPosition(): LatLng

    fun getTitle(): String?

    fun getSnippet(): String?
}
