// Stand-in for the Google Maps SDK's CameraUpdateFactory (map renderer needing Google Play services).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLngBounds

object CameraUpdateFactory {
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) = CameraUpdate(bounds)
}
