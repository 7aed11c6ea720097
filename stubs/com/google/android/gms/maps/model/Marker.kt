// Stand-in for the Google Maps SDK's Marker (map renderer needing Google Play services).
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    val position: LatLng = options.position!!
    val title: String? = options.title
    val snippet: String? = options.snippet
    var tag: Any? = null

    fun remove() {
        map.removeMarker(this)
    }
}
