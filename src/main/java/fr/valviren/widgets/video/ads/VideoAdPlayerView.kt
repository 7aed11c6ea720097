/*
 * Puts a VideoView inside a FrameLayout and passes the VideoAdPlayer calls on to it. Each play,
 * pause, stop, load and end is reported to the one callback set by setCallback. Commands report
 * their event right after the VideoView call. Load and end come from the VideoView's own
 * listeners.
 */
package fr.valviren.widgets.video.ads

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.VideoView

/**
 * A VideoAdPlayer on a VideoView. A playback error stops the player and is reported as onStop.
 */
class VideoAdPlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs), VideoAdPlayer {

    private val videoView = VideoView(context)
    /**
     * Null until setCallback is called, so the safe calls drop any event sent before then.
     */
    private var callback: VideoAdPlayer.PlayerCallback? = null

    init {
        // The VideoView fills the frame, so the video takes the whole size of this view.
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        videoView.setOnPreparedListener { callback?.onLoaded() }
        videoView.setOnCompletionListener { callback?.onEnd() }
        // Returning true keeps VideoView from showing its own error dialog.
        videoView.setOnErrorListener { _, _, _ ->
            stopPlayback()
            true
        }
    }

    override val duration: Int get() = videoView.duration
    override val currentPosition: Int get() = videoView.currentPosition

    override fun setCallback(callback: VideoAdPlayer.PlayerCallback) {
        this.callback = callback
    }

    override fun setVideoPath(videoUrl: String) {
        videoView.setVideoPath(videoUrl)
    }

    override fun play() {
        videoView.start()
        callback?.onPlay()
    }

    override fun pause() {
        videoView.pause()
        callback?.onPause()
    }

    override fun stopPlayback() {
        videoView.stopPlayback()
        callback?.onStop()
    }

    override fun seekTo(videoPosition: Int) {
        // Seeking reports no event to the callback.
        videoView.seekTo(videoPosition)
    }
}
