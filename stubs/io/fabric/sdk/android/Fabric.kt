// Stand-in for Fabric's kit loader (io.fabric.sdk.android), the host of the Crashlytics crash-report service.
package io.fabric.sdk.android

import android.content.Context

/** A service started by [Fabric.with]. */
abstract class Kit {
    internal fun start(context: Context) = onStart(context)

    protected open fun onStart(context: Context) {}
}

object Fabric {
    /** Starts each kit. */
    @JvmStatic
    fun with(context: Context, vararg kits: Kit) {
        // Returns nothing, where Fabric.with returns the Fabric instance.
        for (kit in kits) {
            kit.start(context)
        }
    }
}
