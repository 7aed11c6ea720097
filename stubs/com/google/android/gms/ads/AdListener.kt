// Stand-in for Google's AdMob SDK (ad service; no ad server here, so ads fail to load).
package com.google.android.gms.ads

/** Ad events; every callback runs on the main thread. */
abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdClosed() {}
}
