// Stand-in for recyclerview-animators' SlideInRightAnimator: added items slide in from the right edge.
package jp.wasabeef.recyclerview.animators

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView

/** Removals, moves and changes as DefaultItemAnimator runs them; additions slide in from the right. */
open class SlideInRightAnimator : DefaultItemAnimator() {
    /**
     * Only additions slide here, whereas the library's animator also slides removed items out to
     * the right instead of fading them.
     */
    private val pendingAdds = ArrayList<RecyclerView.ViewHolder>()
    private val runningAdds = ArrayList<RecyclerView.ViewHolder>()

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        // Starts one window width to the right, out of sight.
        holder.itemView.translationX = holder.itemView.rootView.width.toFloat()
        pendingAdds.add(holder)
        return true
    }

    override fun runPendingAnimations() {
        // While DefaultItemAnimator has work of its own, the slides wait for its removals.
        val delay = if (super.isRunning()) removeDuration else 0L
        super.runPendingAnimations()
        // All additions start together after the one delay, whereas the library staggers each by a
        // quarter of addDuration per adapter position.
        for (holder in pendingAdds) slideIn(holder, delay)
        pendingAdds.clear()
    }

    private fun slideIn(holder: RecyclerView.ViewHolder, delay: Long) {
        val view = holder.itemView
        runningAdds.add(holder)
        view.animate().translationX(0f).setDuration(addDuration).setStartDelay(delay)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animator: Animator) {
                        dispatchAddStarting(holder)
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        view.translationX = 0f
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        view.animate().setListener(null)
                        runningAdds.remove(holder)
                        dispatchAddFinished(holder)
                        if (!isRunning()) dispatchAnimationsFinished()
                    }
                }).start()
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        item.itemView.animate().cancel()
        if (pendingAdds.remove(item)) {
            item.itemView.translationX = 0f
            dispatchAddFinished(item)
        }
        super.endAnimation(item)
    }

    override fun endAnimations() {
        for (holder in pendingAdds) {
            holder.itemView.translationX = 0f
            dispatchAddFinished(holder)
        }
        pendingAdds.clear()
        for (holder in ArrayList(runningAdds)) holder.itemView.animate().cancel()
        super.endAnimations()
    }

    override fun isRunning() = pendingAdds.isNotEmpty() || runningAdds.isNotEmpty() || super.isRunning()
}
