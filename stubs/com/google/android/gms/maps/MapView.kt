// Stand-in for the Google Maps SDK's MapView (the map renderer needs Google Play services; this view draws a plain background and hands out a GoogleMap that keeps markers and camera).
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Draws no tiles and loads nothing, so the lifecycle calls have nothing to start, stop or save.
 */
open class MapView(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle) {

    private val map = GoogleMap()

    init {
        setBackgroundColor(Color.rgb(170, 211, 223))
    }

    /**
     * Answers on the main thread, after the current message, always with this view's one map.
     */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {}

    fun onLowMemory() {}

    fun onSaveInstanceState(outState: Bundle?) {}
}
