// Stand-in for the Google Maps SDK's OnMapReadyCallback (map renderer needing Google Play services).
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}
