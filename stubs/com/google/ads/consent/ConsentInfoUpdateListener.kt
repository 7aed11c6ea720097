// Stand-in for Google's Consent SDK (ad consent service; no consent server here).
package com.google.ads.consent

interface ConsentInfoUpdateListener {
    fun onConsentInfoUpdated(consentStatus: ConsentStatus)
    fun onFailedToUpdateConsentInfo(reason: String)
}
