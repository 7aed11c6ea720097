/*
 * Common contract for a stream player: set a URL, attach a surface, then start, stop and release
 * playback.
 */
package fr.valviren.utils.player

import android.view.Surface

interface Player {
    enum class PlayerState {
        PLAYING,
        STOPPED,
        PAUSED,
        IDLE,
        ERROR
    }

    var streamUrl: String
    val state: PlayerState

    fun attachSurface(surface: Surface)
    fun detachSurface()

    fun start()
    fun stop()
    fun release()
}
