// Stand-in for Google Analytics (analytics service; no collection server here, so hits are only logged).
package com.google.android.gms.analytics

import android.content.Context
import android.content.res.XmlResourceParser
import org.xmlpull.v1.XmlPullParser

class GoogleAnalytics private constructor(private val context: Context) {

    /** In a dry run hits are built but not dispatched. */
    @Volatile
    var isDryRunEnabled = false
        private set

    fun setDryRun(dryRun: Boolean) {
        isDryRunEnabled = dryRun
    }

    /** Builds a new tracker from a tracker configuration XML resource (its ga_trackingId). */
    fun newTracker(configResId: Int): Tracker {
        val parser = context.resources.getXml(configResId)
        try {
            return Tracker(this, readTrackingId(parser))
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
                XmlPullParser.END_TAG -> inTrackingId = false
            }
        }
    }

    companion object {
        @Volatile
        private var instance: GoogleAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics = instance ?: synchronized(this) {
            instance ?: GoogleAnalytics(context.applicationContext ?: context).also { instance = it }
        }
    }
}
