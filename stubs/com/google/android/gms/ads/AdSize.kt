// Stand-in for Google's AdMob SDK (ad service; no ad server here, so ads fail to load).
package com.google.android.gms.ads

import android.content.Context
import android.util.TypedValue

/** A banner size that follows the screen. */
class AdSize private constructor() {

    /** The height in pixels on the given screen. */
    fun getHeightInPixels(context: Context): Int {
        val metrics = context.resources.displayMetrics
        val screenHeightDp = metrics.heightPixels / metrics.density
        val dp = when {
            screenHeightDp <= 400 -> 32
            screenHeightDp <= 720 -> 50
            else -> 90
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }

    companion object {
        /** Full screen width, height by screen height (32, 50 or 90 dp). */
        @JvmField
        val SMART_BANNER = AdSize()
    }
}
