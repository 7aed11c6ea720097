// Stand-in for Google Analytics' Tracker (analytics service; no collection server here, so hits are only logged).
package com.google.android.gms.analytics

import android.util.Log

class Tracker internal constructor(
        private val trackingId: String?) {

    private var currentScreenName: String? = null

    /** The screen name is added to every hit sent afterwards. */
    fun setScreenName(screenName: String?) {
        currentScreenName = screenName
    }

    fun send(params: Map<String, String>) {
        val hit = LinkedHashMap(params)
        trackingId?.let { hit["&tid"] = it }
        currentScreenName?.let { hit["&cd"] = it }
        Log.v("GAv4", "Hit (no collection server): $hit")
    }
}
