/*
 * Contract for a video ad player: a video is set by URL, played, paused, stopped or sought, and
 * state changes go to a PlayerCallback.
 */
package fr.valviren.widgets.video.ads

interface VideoAdPlayer {
    interface PlayerCallback {
        fun onLoaded()
        fun onPlay()
        fun onPause()
        fun onStop()
        fun onEnd()
    }

    val duration: Int
    val currentPosition: Int
    fun setCallback(callback: PlayerCallback)
    fun setVideoPath(videoUrl: String)
    fun play()
    fun pause()
    fun stopPlayback()
    fun seekTo(videoPosition: Int)
}
