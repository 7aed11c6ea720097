// Stand-in for Google Analytics (analytics service; no collection server here, so hits are only logged).
package com.google.android.gms.analytics

import android.content.Context
import android.content.res.XmlResourceParser
import org.xmlpull.v1.XmlPullParser

class GoogleAnalytics private constructor(private val context: Context) {

    /**
     * The flag is ignored here.
     */
    fun setDryRun(dryRun: Boolean) {}

    /** Builds a new tracker from a tracker configuration XML resource (its ga_trackingId). */
    fun newTracker(configResId: Int): Tracker {
        val parser = context.resources.getXml(configResId)
        try {
            return Tracker(readTrackingId(parser))
        } finally {
            parser.close()
        }
    }

    private fun readTrackingId(parser: XmlResourceParser): String? {
        var inTrackingId = false
        while (true) {
            when (parser.next()) {
                XmlPullParser.END_DOCUMENT -> return null
                XmlPullParser.START_TAG -> inTrackingId = parser.name == "string" &&
                        parser.getAttributeValue(null, "name") == "ga_trackingId"
                XmlPullParser.TEXT -> if (inTrackingId) return parser.text.trim()
            }
        }
    }

    companion object {
        /**
         * Each call makes a new instance, unlike Google Analytics, which hands back one shared
         * instance.
         */
        @JvmStatic
        fun getInstance(context: Context) = GoogleAnalytics(context)
    }
}
