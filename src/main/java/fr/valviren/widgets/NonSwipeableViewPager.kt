/*
 * Implements a ViewPager that the user cannot move: swipes, touch interception and arrow-key
 * paging are all refused, so pages change only when the code requests it. At construction it
 * replaces the pager's internal scroller by reflection with one whose animation always lasts 350
 * milliseconds, giving every programmatic page change the same speed.
 */
package fr.valviren.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

class NonSwipeableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    init {
        setupScroller()
    }

    private fun setupScroller() {
        try {
            // Reaches the private scroller field of ViewPager; if the field cannot be found or
            // set, the stack trace is printed and the default scroller stays in use.
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            scrollerField.set(this, FixedDurationScroller(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning false blocks keyboard and arrow-key page changes as well as touch.
     */
    override fun arrowScroll(direction: Int): Boolean = false

    /**
     * Neither intercepting nor consuming touches lets them go to the page content while the pager
     * itself never drags.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = false

    class FixedDurationScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Ignores the requested duration so every page transition decelerates over exactly 350
            // milliseconds, whatever distance it covers.
            super.startScroll(startX, startY, dx, dy, 350)
        }
    }

}
