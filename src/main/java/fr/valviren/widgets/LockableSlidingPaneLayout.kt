/*
 * Extends SlidingPaneLayout with a locked flag that freezes the pane where it is. While locked,
 * open and close requests do nothing, and every touch is captured by the layout and passed
 * straight to its second child, so the user cannot drag the pane but can still use its content.
 */
package fr.valviren.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.widget.SlidingPaneLayout
import android.util.AttributeSet
import android.view.MotionEvent

class LockableSlidingPaneLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : SlidingPaneLayout(context, attrs, defStyle) {

    var locked: Boolean = false

    override fun openPane(): Boolean {
        if (locked) {
            // Reports success without moving the pane, so callers treat a locked pane as already
            // handled.
            return true
        }
        return super.openPane()
    }

    override fun closePane(): Boolean {
        if (locked) {
            return true
        }
        return super.closePane()
    }

    /**
     * Intercepting while locked sends the whole gesture to onTouchEvent below instead of letting
     * the default drag handling see it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = locked || super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (locked) {
            // Only the child at index 1 receives the events; if it does not exist the touch is
            // just consumed.
            getChildAt(1)?.dispatchTouchEvent(ev)
            return true
        }
        return super.onTouchEvent(ev)
    }
}
