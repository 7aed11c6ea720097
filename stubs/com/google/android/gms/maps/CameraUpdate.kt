// Stand-in for the Google Maps SDK's CameraUpdate (map renderer needing Google Play services).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLngBounds

/**
 * The stand-in map draws nothing, so only the area to show is kept, not the view size or padding.
 */
class CameraUpdate internal constructor(internal val bounds: LatLngBounds)
