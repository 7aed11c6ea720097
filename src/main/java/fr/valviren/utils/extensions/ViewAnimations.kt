/*
 * Builds View animations from a common base. animateWithDefaults sets the duration, the start
 * delay and one shared accelerate-decelerate interpolator on the view's ViewPropertyAnimator. The
 * fade helpers add an alpha target and a listener that changes visibility at the start or the end.
 * animateWithSetup lets the caller add properties before it starts the animation. The top-level
 * fadeIn and fadeOut take the view as a parameter for Java callers.
 */
package fr.valviren.utils.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Extensions to set up animations on View classes.
 */

private val defaultInterpolator = AccelerateDecelerateInterpolator()

fun View.animateWithSetup(animatorSetup: (view: View, animator: ViewPropertyAnimator) -> Unit) {
    val animator = animateWithDefaults()
    // Setup runs before start(), so anything it sets applies to this animation. The defaults are
    // 250 ms with no delay.
    animatorSetup(this, animator)
    animator.start()
}

/**
 * Every view uses the same interpolator instance; duration and delay default to 250 ms and 0.
 */
fun View.animateWithDefaults(duration: Long = 250, startDelay: Long = 0): ViewPropertyAnimator =
        animate()
                .setDuration(duration)
                .setStartDelay(startDelay)
                .setInterpolator(defaultInterpolator)

/**
 * The view becomes VISIBLE only when the animation starts, so a gone view shows as the fade
 * begins.
 */
fun View.fadeIn(alpha: Float = 1f): ViewPropertyAnimator = animateWithDefaults()
        .alpha(alpha)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Runs when the animation starts, after any startDelay, so a GONE view stays
                // hidden until then.
                visibility = View.VISIBLE
            }
        })

/**
 * Visibility is applied only when the animation ends, so the view stays visible while it fades.
 * setListener replaces any listener already on this animator.
 */
fun View.fadeOut(visibility: Int = View.GONE): ViewPropertyAnimator = animateWithDefaults()
        .alpha(0f)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Calls setVisibility by name because the parameter visibility shadows the view's
                // own property.
                setVisibility(visibility)
            }
        })

/**
 * A distinct JVM name is needed because this function and the View.fadeIn extension compile to the
 * same JVM signature in this file.
 */
@JvmName("fadeInView")
fun fadeIn(view: View, alpha: Float = 1f): ViewPropertyAnimator = view.fadeIn(alpha)

/**
 * Renamed for the same reason as fadeInView, to avoid clashing with the View.fadeOut extension.
 */
@JvmName("fadeOutView")
fun fadeOut(view: View, visibility: Int = View.GONE): ViewPropertyAnimator = view.fadeOut(visibility)
