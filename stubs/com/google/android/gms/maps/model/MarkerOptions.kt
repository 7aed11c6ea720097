// Stand-in for the Google Maps SDK's MarkerOptions (map renderer needing Google Play services).
package com.google.android.gms.maps.model

class MarkerOptions {
    var title: String? = null
        private set

    fun title(title: String?): MarkerOptions = apply { this.title = title }

    /**
     * Drops the icon and returns nothing, where the SDK's version returns the options for
     * chaining.
     */
    fun icon(icon: BitmapDescriptor) {}
}
