// Stand-in for Google's Consent SDK (ad consent service; no consent server here).
package com.google.ads.consent

enum class ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
