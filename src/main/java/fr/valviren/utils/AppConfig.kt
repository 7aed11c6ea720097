/*
 * Holds fixed app-wide flags and ad identifiers as companion values, read without creating an
 * instance.
 */
package fr.valviren.utils

class AppConfig {
    companion object {
        val isDebugMode = false
        val isAdsEnabled = true

        val publisherId = "PUBLISHER_ID"
        val bannerAdUnitId = "BANNER_AD_UNIT_ID"
        val interstitialAdUnitId = "INTERSTITIAL_AD_UNIT_ID"
        val vastUrl = "http://ads.stickyadstv.com/vast/vpaid-adapter/VAST_ZONE_ID"
    }
}
