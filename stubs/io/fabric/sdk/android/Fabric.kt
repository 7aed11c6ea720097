// Stand-in for Fabric's kit loader (io.fabric.sdk.android), the host of the Crashlytics crash-report service.
package io.fabric.sdk.android

import android.content.Context

/** A service started by [Fabric.with]. */
abstract class Kit {
    internal fun start(context: Context) = onStart(context)

    protected open fun onStart(context: Context) {}
}

object Fabric {
    private val kits = mutableListOf<Kit>()

    /** Starts each kit once. */
    @JvmStatic
    fun with(context: Context, vararg kits: Kit): Fabric {
        for (kit in kits) {
            if (kit !in this.kits) {
                this.kits.add(kit)
                kit.start(context)
            }
        }
        return this
    }
}
