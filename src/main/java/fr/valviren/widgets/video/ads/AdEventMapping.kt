package fr.valviren.widgets.video.ads

/**
 * What a player state means for the ad: played to its end, or stopped before it.
 */
enum class AdEvent { COMPLETED, FAILED }

/**
 * An ad that ends is completed; one stopped before its end (a playback error) has failed. The
 * other states are no ad event.
 */
fun PlayerState.toAdEvent(): AdEvent? = when (this) {
    PlayerState.ENDED -> AdEvent.COMPLETED
    PlayerState.STOPPED -> AdEvent.FAILED
    else -> null
}
