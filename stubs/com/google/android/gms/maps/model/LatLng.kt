// Stand-in for Google Maps' LatLng (map renderer needs Google Play services; this is its plain position holder).
package com.google.android.gms.maps.model

/**
 * A geographical position in degrees.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
