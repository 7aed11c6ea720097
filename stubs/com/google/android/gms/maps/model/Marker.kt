// Stand-in for the Google Maps SDK's Marker (map renderer needing Google Play services).
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    val title: String? = options.title

    fun remove() {
        map.removeMarker(this)
    }
}
