// Stand-in for the Google Maps SDK's BitmapDescriptor (map renderer needing Google Play services).
package com.google.android.gms.maps.model

/**
 * Stands for the image a marker would show; the stand-in map draws no marker, so none is kept.
 */
class BitmapDescriptor internal constructor()
