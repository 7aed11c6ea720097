// Stand-in for the Google Maps SDK's GoogleMap (map renderer needing Google Play services; this map draws nothing and keeps its markers, camera and listeners).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {

    private val markerList = mutableListOf<Marker>()

    private lateinit var onInfoWindowClickListener: OnInfoWindowClickListener

    /** The markers on the map, in the order they were added. */
    val markers: List<Marker> get() = markerList.toList()

    /** The area the last camera update fitted the view to; null until one is made. */
    var cameraBounds: LatLngBounds? = null
        private set

    fun addMarker(options: MarkerOptions): Marker = Marker(this, options).also { markerList.add(it) }

    internal fun removeMarker(marker: Marker) {
        markerList.remove(marker)
    }

    fun moveCamera(update: CameraUpdate) {
        cameraBounds = update.bounds
    }

    /**
     * The listener is dropped and never called, unlike the SDK, which calls it when the camera
     * moves.
     */
    fun setOnCameraChangeListener(listener: OnCameraChangeListener) {}

    /**
     * Also dropped; the SDK calls it when a marker is tapped.
     */
    fun setOnMarkerClickListener(listener: OnMarkerClickListener) {}

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener) {
        onInfoWindowClickListener = listener
    }

    /**
     * What a tap on the marker's info window does; the stand-in draws no map to tap.
     */
    fun performInfoWindowClick(marker: Marker) {
        onInfoWindowClickListener.onInfoWindowClick(marker)
    }

    interface OnCameraChangeListener

    interface OnMarkerClickListener

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }
}
