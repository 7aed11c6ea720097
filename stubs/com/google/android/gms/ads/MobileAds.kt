// Stand-in for Google's AdMob SDK (ad service; no ad server here, so ads fail to load).
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

object MobileAds {
    @Volatile
    private var applicationCode: String? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Only keeps the code for the log line, whereas the SDK starts itself up here.
     */
    @JvmStatic
    fun initialize(context: Context, applicationCode: String) {
        this.applicationCode = applicationCode
    }

    /** Sends a request to the ad server; there is none here, so on the main thread it fails with a network error. */
    internal fun requestAd(adUnitId: String?, request: AdRequest, onFailedToLoad: (Int) -> Unit) {
        mainHandler.post {
            Log.i("Ads", "No ad for $adUnitId (app $applicationCode, ${request.networkExtras.size} network extras): " +
                    "no ad server")
            onFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR)
        }
    }
}
