package fr.valviren.widgets.video.ads

/**
 * The states a VideoAdPlayer reports through its PlayerCallback, one per callback.
 */
enum class PlayerState { LOADED, PLAYING, PAUSED, STOPPED, ENDED }

/**
 * A PlayerCallback that hands each call on to [onStateChanged] as the matching PlayerState.
 */
fun playerStateCallback(onStateChanged: (PlayerState) -> Unit) = object : VideoAdPlayer.PlayerCallback {
    override fun onLoaded() = onStateChanged(PlayerState.LOADED)
    override fun onPlay() = onStateChanged(PlayerState.PLAYING)
    override fun onPause() = onStateChanged(PlayerState.PAUSED)
    override fun onStop() = onStateChanged(PlayerState.STOPPED)
    override fun onEnd() = onStateChanged(PlayerState.ENDED)
}
