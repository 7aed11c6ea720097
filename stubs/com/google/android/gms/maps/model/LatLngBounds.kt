// Stand-in for the Google Maps SDK's LatLngBounds (map renderer needing Google Play services).
package com.google.android.gms.maps.model

/**
 * A plain latitude and longitude box; unlike the real one it does not wrap across the 180th meridian.
 */
class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {

    fun contains(point: LatLng): Boolean =
        point.latitude in southwest.latitude..northeast.latitude && point.longitude in southwest.longitude..northeast.longitude

    class Builder {
        private var south = Double.POSITIVE_INFINITY
        private var west = Double.POSITIVE_INFINITY
        private var north = Double.NEGATIVE_INFINITY
        private var east = Double.NEGATIVE_INFINITY

        fun include(point: LatLng): Builder = apply {
            south = minOf(south, point.latitude)
            west = minOf(west, point.longitude)
            north = maxOf(north, point.latitude)
            east = maxOf(east, point.longitude)
        }

        /**
         * With no point included, the corners stay at opposite infinities and nothing is
         * contained, where the SDK's builder throws instead.
         */
        fun build(): LatLngBounds {
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }
    }
}
