// Stand-in for Crashlytics (crash-report service; no report server here, so reports go to android.util.Log).
package com.crashlytics.android

import android.content.Context
import android.util.Log
import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Kit

/**
 * Started through Fabric.with. Until then the static calls keep nothing. Otherwise custom keys are
 * kept and written to the log with each logged exception.
 */
class Crashlytics private constructor() : Kit() {

    private val keys = linkedMapOf<String, String>()

    override fun onStart(context: Context) {
        instance = this
    }

    class Builder {
        /**
         * The core is ignored in this stub, unlike Crashlytics, whose Builder builds the kit with
         * the given CrashlyticsCore settings, such as a disabled core.
         */
        fun core(core: CrashlyticsCore): Builder {
            return this
        }

        fun build() = Crashlytics()
    }

    companion object {
        private const val TAG = "Crashlytics"

        @Volatile
        private var instance: Crashlytics? = null

        @JvmStatic
        fun logException(throwable: Throwable) {
            val crashlytics = instance ?: return
            val keys = synchronized(crashlytics.keys) { crashlytics.keys.toString() }
            Log.w(TAG, "Non-fatal exception, keys $keys", throwable)
        }

        @JvmStatic
        fun setString(key: String, value: String) {
            val crashlytics = instance ?: return
            synchronized(crashlytics.keys) { crashlytics.keys[key] = value }
        }

        @JvmStatic
        fun setInt(key: String, value: Int) = setString(key, value.toString())
    }
}
