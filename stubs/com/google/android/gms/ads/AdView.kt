// Stand-in for Google's AdMob SDK banner view (ad service; no ad server here, so ads fail to load and a placeholder box shows).
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class AdView(context: Context) : FrameLayout(context) {

    lateinit var adSize: AdSize

    var adUnitId: String? = null

    init {
        setBackgroundColor(Color.LTGRAY)
        addView(TextView(context).apply {
            text = "Ad"
            setTextColor(Color.DKGRAY)
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun loadAd(request: AdRequest) {
        // The result callback is empty here, so this view reports no load result, unlike AdMob's
        // AdView.
        MobileAds.requestAd(adUnitId, request) {}
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(adSize.getHeightInPixels(context), MeasureSpec.EXACTLY))
    }
}
