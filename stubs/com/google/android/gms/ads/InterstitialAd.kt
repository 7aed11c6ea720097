// Stand-in for Google's AdMob SDK full-screen ad (ad service; no ad server here, so ads fail to load).
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {

    var adUnitId: String? = null

    lateinit var adListener: AdListener

    var isLoading = false
        private set

    /**
     * Always ends in onAdFailedToLoad, whereas AdMob can load an ad.
     */
    fun loadAd(request: AdRequest) {
        isLoading = true
        MobileAds.requestAd(adUnitId, request) {
            isLoading = false
            adListener.onAdFailedToLoad(it)
        }
    }

    /** Without an ad server no ad ever loads, so there is nothing to show. */
    fun show() {}
}
