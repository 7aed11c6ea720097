// Stand-in for Google's Consent SDK form (ad consent service; no consent server here, so the form cannot load).
package com.google.ads.consent

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.net.URL

class ConsentForm private constructor(
        private val appPrivacyPolicyUrl: URL,
        private val listener: ConsentFormListener?,
        private val personalizedAdsOption: Boolean,
        private val nonPersonalizedAdsOption: Boolean,
        private val adFreeOption: Boolean) {

    /**
     * The form lists the ad technology providers that the consent server names; without the
     * server it cannot be filled, so the listener hears of an error on the main thread.
     */
    fun load() {
        Handler(Looper.getMainLooper()).post {
            listener?.onConsentFormError("Consent form could not be loaded: no ad technology " +
                    "providers from the consent server (privacy policy $appPrivacyPolicyUrl, " +
                    "options personalized=$personalizedAdsOption, " +
                    "non-personalized=$nonPersonalizedAdsOption, ad-free=$adFreeOption)")
        }
    }

    /** Never loaded without the consent server, so there is nothing to show. */
    fun show() {
        Log.w("ConsentForm", "Consent form is not ready to be displayed.")
    }

    class Builder(context: Context, private val appPrivacyPolicyUrl: URL) {
        private var listener: ConsentFormListener? = null
        private var personalizedAdsOption = false
        private var nonPersonalizedAdsOption = false
        private var adFreeOption = false

        fun withListener(listener: ConsentFormListener): Builder {
            this.listener = listener
            return this
        }

        fun withPersonalizedAdsOption(): Builder {
            personalizedAdsOption = true
            return this
        }

        fun withNonPersonalizedAdsOption(): Builder {
            nonPersonalizedAdsOption = true
            return this
        }

        fun withAdFreeOption(): Builder {
            adFreeOption = true
            return this
        }

        fun build() = ConsentForm(appPrivacyPolicyUrl, listener, personalizedAdsOption,
                nonPersonalizedAdsOption, adFreeOption)
    }
}
