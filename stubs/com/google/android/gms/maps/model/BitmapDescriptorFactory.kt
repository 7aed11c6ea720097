// Stand-in for the Google Maps SDK's BitmapDescriptorFactory (map renderer needing Google Play services).
package com.google.android.gms.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {
    fun fromResource(resourceId: Int) = BitmapDescriptor()

    fun fromBitmap(image: Bitmap) = BitmapDescriptor()
}
