// Stand-in for Google's AdMob SDK (ad service; no ad server here, so ads fail to load).
package com.google.android.gms.ads

import android.content.Context
import android.util.TypedValue

/** A banner size in dp; [FULL_WIDTH] and [AUTO_HEIGHT] follow the screen. */
class AdSize(val width: Int, val height: Int) {

    /** The height in pixels on the given screen. */
    fun getHeightInPixels(context: Context): Int {
        val metrics = context.resources.displayMetrics
        val dp = if (height == AUTO_HEIGHT) {
            val screenHeightDp = metrics.heightPixels / metrics.density
            when {
                screenHeightDp <= 400 -> 32
                screenHeightDp <= 720 -> 50
                else -> 90
            }
        } else height
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }

    companion object {
        const val FULL_WIDTH = -1
        const val AUTO_HEIGHT = -2

        /** Full screen width, height by screen height (32, 50 or 90 dp). */
        @JvmField
        val SMART_BANNER = AdSize(FULL_WIDTH, AUTO_HEIGHT)
    }
}
