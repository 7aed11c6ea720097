// Stand-in for Google's Consent SDK form (ad consent service; no consent server here, so the form cannot load).
package com.google.ads.consent

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URL

class ConsentForm private constructor(
        private val appPrivacyPolicyUrl: URL,
        private val listener: ConsentFormListener) {

    /**
     * The form lists the ad technology providers that the consent server names; without the
     * server it cannot be filled, so the listener hears of an error on the main thread.
     */
    fun load() {
        Handler(Looper.getMainLooper()).post {
            listener.onConsentFormError("Consent form could not be loaded: no ad technology " +
                    "providers from the consent server (privacy policy $appPrivacyPolicyUrl)")
        }
    }

    /** Never loaded without the consent server, so there is nothing to show. */
    fun show() {}

    class Builder(context: Context, private val appPrivacyPolicyUrl: URL) {
        private lateinit var listener: ConsentFormListener

        fun withListener(listener: ConsentFormListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * These option calls are ignored here, while the Consent SDK's builder records each option
         * for the form.
         */
        fun withPersonalizedAdsOption(): Builder {
            return this
        }

        fun withNonPersonalizedAdsOption(): Builder {
            return this
        }

        fun withAdFreeOption(): Builder {
            return this
        }

        fun build() = ConsentForm(appPrivacyPolicyUrl, listener)
    }
}
