// Stand-in for Google's Consent SDK (ad consent service; no consent server here, so updates fail as offline).
package com.google.ads.consent

import android.content.Context
import android.os.Handler
import android.os.Looper

class ConsentInformation private constructor() {

    /** Known only from a successful update, which needs the consent server; false until then. */
    val isRequestLocationInEeaOrUnknown = false

    /**
     * Asks the consent server for the publishers' consent status. There is no server here, so the
     * listener hears on the main thread that the update failed, as the real client reports it offline.
     */
    fun requestConsentInfoUpdate(publisherIds: Array<String>, listener: ConsentInfoUpdateListener) {
        mainHandler.post {
            listener.onFailedToUpdateConsentInfo(
                    "Could not reach the consent server to update consent info for " +
                            publisherIds.joinToString())
        }
    }

    companion object {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * Each call makes a new instance here, while the Consent SDK keeps one per process.
         */
        @JvmStatic
        fun getInstance(context: Context) = ConsentInformation()
    }
}
