// Stand-in for Google Analytics' HitBuilders (analytics service: builds the parameter map of a hit).
package com.google.android.gms.analytics

class HitBuilders {

    open class HitBuilder internal constructor(hitType: String) {
        protected val params = linkedMapOf("&t" to hitType)

        fun build(): Map<String, String> = LinkedHashMap(params)
    }

    class ScreenViewBuilder : HitBuilder("screenview")

    class EventBuilder(category: String, action: String) : HitBuilder("event") {
        init {
            params["&ec"] = category
            params["&ea"] = action
        }
    }
}
