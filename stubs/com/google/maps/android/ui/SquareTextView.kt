// Stand-in for android-maps-utils' SquareTextView (the cluster label of the marker clustering on the Google Maps SDK, which needs Google Play services).
package com.google.maps.android.ui

import android.content.Context
import android.widget.TextView

/**
 * A TextView as wide as it is high, the larger of the two.
 */
class SquareTextView(context: Context) : TextView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = maxOf(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }
}
