/*
 * Plays a network video stream into an Android Surface with ExoPlayer, fetching media over OkHttp.
 * The ExoPlayer instance is built at construction with a listener that maps its playback states
 * and errors to PlayerState and forwards them to the caller's callbacks. A caller sets streamUrl,
 * attaches a surface and calls start, which builds a DASH, SmoothStreaming, HLS or plain media
 * source from the URL. Release stops the player and frees it.
 */
package fr.valviren.utils.player

import android.content.Context
import android.net.Uri
import android.view.Surface
import com.github.ajalt.timberkt.e
import com.github.ajalt.timberkt.v
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_READY
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.Player.EventListener
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Util
import fr.valviren.utils.extensions.parseUri
import fr.valviren.utils.player.Player.PlayerState
import java.lang.ref.WeakReference
import okhttp3.OkHttpClient

class WebcamPlayer(
    private val context: Context,
    private val onStateChanged: (state: PlayerState) -> Unit,
    private val onError: () -> Unit
) : Player {
    /**
     * Shared by the track selector and the data source factories, so bandwidth measured while
     * downloading drives adaptive quality choices.
     */
    private val bandwidthMeter = DefaultBandwidthMeter()
    private val userAgent = Util.getUserAgent(context, "fr.valviren")
    /**
     * OkHttp-backed factory used for HLS, plain media and DASH/SmoothStreaming chunks; it also
     * reports transfers to bandwidthMeter.
     */
    private val dataSourceFactory = OkHttpDataSourceFactory(OkHttpClient(), userAgent, bandwidthMeter)
    private var surfaceRef: WeakReference<Surface>? = null
    /**
     * Built during construction; it must stay declared after bandwidthMeter, which createPlayer
     * reads, or that field would still be null here.
     */
    private val player = createPlayer(context)

    override var streamUrl = ""
    /**
     * Only changed through setState, so every change also reaches onStateChanged.
     */
    override var state = PlayerState.IDLE
        private set

    override fun attachSurface(surface: Surface) {
        v { "Attach to surface" }
        surfaceRef = WeakReference(surface)
        player.setVideoSurface(surface)
    }

    override fun detachSurface() {
        v { "Detach from surface" }
        player.clearVideoSurface()
        surfaceRef = null
    }

    override fun start() {
        // Reports IDLE first; with a blank URL the call ends there and nothing is prepared.
        setState(PlayerState.IDLE)
        if (streamUrl.isBlank()) return
        v { "Start webcam streaming from $streamUrl" }

        val uri = streamUrl.parseUri()
        val mediaSource = createMediaSource(uri)
        // Resets position and state, so a restart begins the new source from scratch rather than
        // resuming the old one.
        player.prepare(mediaSource, true, true)
        // Playback begins as soon as the player is ready, and the listener then reports PLAYING.
        player.setPlayWhenReady(true)
    }

    override fun stop() {
        v { "Stop webcam streaming" }
        player.stop()
        setState(PlayerState.STOPPED)
    }

    override fun release() {
        v { "Release webcam player" }
        // stop(true) also clears the prepared source before the player's resources are freed.
        player.stop(true)
        player.release()
    }

    private fun setState(newState: PlayerState) {
        state = newState
        onStateChanged(newState)
    }

    private fun createPlayer(context: Context): SimpleExoPlayer {
        val trackSelector = DefaultTrackSelector(AdaptiveTrackSelection.Factory(bandwidthMeter))
        val newPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector)

        newPlayer.addListener(object : EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                v { "ExoPlayer state changed to $playbackState" }
                when (playbackState) {
                    // READY maps to PLAYING whatever playWhenReady is; BUFFERING and IDLE both
                    // fall to IDLE.
                    STATE_READY -> setState(PlayerState.PLAYING)
                    STATE_ENDED -> setState(PlayerState.STOPPED)
                    else -> setState(PlayerState.IDLE)
                }
            }

            override fun onPlayerError(error: ExoPlaybackException?) {
                e(error) { "Exo player error: ${error?.message}" }
                // ERROR is set and reported before onError runs, so the error callback already
                // sees state ERROR.
                setState(PlayerState.ERROR)
                onError()
            }
        })

        return newPlayer
    }

    private fun createMediaSource(uri: Uri, overrideExtension: String? = null): MediaSource {
        // Type comes from the URI path's extension unless overrideExtension is given; a path
        // ending in .m3u8 gives TYPE_HLS and an HlsMediaSource, one with no streaming extension
        // gives TYPE_OTHER.
        val type = Util.inferContentType(uri, overrideExtension)
        v { "Detected media type: $type // hls=2, dash=0, ss=1, other=3" }

        // Any type outside these four throws IllegalStateException, which leaves start() directly
        // and does not pass through onError.
        return when (type) {
            // Media chunks go through the OkHttp factory, while the manifest is loaded through
            // createDataSourceFactory.
            C.TYPE_DASH -> DashMediaSource.Factory(
                DefaultDashChunkSource.Factory(dataSourceFactory),
                createDataSourceFactory(bandwidthMeter)
            )
                .createMediaSource(uri)
            C.TYPE_SS -> SsMediaSource.Factory(
                DefaultSsChunkSource.Factory(dataSourceFactory),
                createDataSourceFactory(bandwidthMeter)
            )
                .createMediaSource(uri)
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            C.TYPE_OTHER -> ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    private fun createDataSourceFactory(listener: TransferListener<in DataSource>): DataSource.Factory {
        // DefaultDataSourceFactory serves file, asset and content URIs itself and hands http(s)
        // requests to the given HTTP factory.
        return DefaultDataSourceFactory(context, listener, createHttpDataSourceFactory(listener))
    }

    /**
     * Callers pass bandwidthMeter here, so manifest downloads also feed the bandwidth estimate.
     */
    private fun createHttpDataSourceFactory(listener: TransferListener<in DataSource>): HttpDataSource.Factory {
        return DefaultHttpDataSourceFactory(userAgent, listener)
    }
}
