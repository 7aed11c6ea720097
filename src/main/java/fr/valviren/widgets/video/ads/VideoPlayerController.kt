/*
 * Drives a VideoAdPlayer for one ad. The first play loads the URL and later plays resume. Pause
 * records the position. The player's callback, turned into AdEvents, ends the ad on completion or
 * failure. keepScreenOn on the container follows playback: it is on while playing and off on pause
 * or at the end.
 */
package fr.valviren.widgets.video.ads

import android.content.Context
import android.view.ViewGroup

/**
 * Plays the ad video of [setUrl] in [videoPlayer] and tells its listener when the ad has completed
 * or failed. The position is kept across pause and play, since a paused screen may lose the video.
 */
class VideoPlayerController(
        context: Context,
        private val videoPlayer: VideoAdPlayer,
        private val adUiContainer: ViewGroup) {

    interface VideoPlayerListener {
        fun onVideoCompleted()
        fun onVideoFailed()
    }

    private var url: String? = null
    private var listener: VideoPlayerListener? = null
    private var loaded = false
    /**
     * Held in milliseconds, from the player's currentPosition. A value of 0 means start over, so
     * play does no seek.
     */
    private var savedPosition = 0

    init {
        videoPlayer.setCallback(playerStateCallback { state ->
            when (state.toAdEvent()) {
                AdEvent.COMPLETED -> finished { listener?.onVideoCompleted() }
                AdEvent.FAILED -> finished { listener?.onVideoFailed() }
                // Any other player state leaves the ad running.
                null -> Unit
            }
        })
    }

    fun setUrl(url: String) {
        this.url = url
    }

    fun setListener(listener: VideoPlayerListener) {
        this.listener = listener
    }

    /**
     * Loads the video on the first call; later calls resume where pause left it.
     */
    fun play() {
        if (!loaded) {
            url?.let { videoPlayer.setVideoPath(it) }
            loaded = true
        } else if (savedPosition > 0) {
            // For example, an ad paused at 12000 ms seeks to 12000 here before it starts again.
            videoPlayer.seekTo(savedPosition)
        }
        adUiContainer.keepScreenOn = true
        videoPlayer.play()
    }

    fun pause() {
        savedPosition = videoPlayer.currentPosition
        adUiContainer.keepScreenOn = false
        videoPlayer.pause()
    }

    private fun finished(notify: () -> Unit) {
        // Reset so that a later play does no seek into an ad that has ended. loaded stays true, so
        // the path is not set again.
        savedPosition = 0
        adUiContainer.keepScreenOn = false
        notify()
    }
}
