// Stand-in for Google's AdMob SDK (ad service; no ad server here, so ads fail to load).
package com.google.android.gms.ads

import android.os.Bundle

class AdRequest private constructor(
        /** Extras per mediation adapter class, e.g. AdMobAdapter's "npa" flag. */
        val networkExtras: Map<Class<*>, Bundle>) {

    class Builder {
        private val networkExtras = linkedMapOf<Class<*>, Bundle>()

        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder {
            this.networkExtras[adapterClass] = networkExtras
            return this
        }

        fun build() = AdRequest(networkExtras)
    }

    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}
