// Stand-in for the Google Maps SDK's BitmapDescriptor (map renderer needing Google Play services).
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/**
 * Holds the image a marker would show: a drawable resource, or a bitmap when the resource id is 0.
 */
class BitmapDescriptor internal constructor(internal val resourceId: Int, internal val bitmap: Bitmap?)
