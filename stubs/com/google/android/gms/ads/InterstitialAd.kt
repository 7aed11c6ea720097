// Stand-in for Google's AdMob SDK full-screen ad (ad service; no ad server here, so ads fail to load).
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

class InterstitialAd(context: Context) {

    var adUnitId: String? = null

    var adListener: AdListener? = null

    var isLoading = false
        private set

    fun loadAd(request: AdRequest) {
        checkNotNull(adUnitId) { "The ad unit ID must be set on InterstitialAd before loadAd is called." }
        isLoading = true
        MobileAds.requestAd(adUnitId, request) {
            isLoading = false
            adListener?.onAdFailedToLoad(it)
        }
    }

    /** Without an ad server no ad ever loads, so there is nothing to show. */
    fun show() {
        Log.w("Ads", "The interstitial has not loaded.")
    }
}
