/*
 * Starts the video-ad screen for a webcam id and finds the single VideoView inside its player
 * view. The Robolectric shadow of that view is used to read its state and to fire its completion
 * and error callbacks. assertOpensWebcam then checks that the screen is finishing and that the
 * next started intent targets the webcam screen with the same id extra.
 */
package fr.valviren.ui.videoad

import android.content.Intent
import android.widget.VideoView
import fr.valviren.AppHost
import fr.valviren.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/**
 * The video-ad screen as IntentFactory starts it for a non-premium user when ads are off: the ad
 * plays in the layout's VideoAdPlayer view; when it completes or fails, the screen closes and opens
 * the webcam details screen for the same id. The system's media player is Robolectric's VideoView
 * shadow, through which the tests report completion and errors.
 */
@RunWith(RobolectricTestRunner::class)
class VideoAdScreenTest {
    private val host = AppHost()

    @Before
    fun setUp() {
        // The backend and connectivity are ready before any screen starts.
        host.startBackend()
        host.broadcastConnectivity(true)
    }

    @After
    fun tearDown() = host.close()

    /** Starts the ad screen for webcam [id] with the intent IntentFactory builds, and returns it with its video. */
    private fun startAd(id: Long): Pair<Activity, ShadowVideoView> {
        val intent = Intent(host.app, Activity::class.java).putExtra("fr.valviren.WebcamId", id)
        val activity = host.start(intent) as Activity
        val player = activity.findViewById<android.view.ViewGroup>(R.id.videoAdPlayer)
        // single() fails if the player holds no VideoView or more than one.
        val video = (0 until player.childCount).map { player.getChildAt(it) }.filterIsInstance<VideoView>().single()
        return activity to shadowOf(video)
    }

    private fun assertOpensWebcam(activity: Activity, id: Long) {
        assertTrue("the ad screen closes", activity.isFinishing)
        val next = host.nextStartedIntent()!!
        assertEquals(fr.valviren.ui.webcam.Activity::class.java.name, next.component!!.className)
        assertEquals(id, next.getLongExtra("fr.valviren.WebcamId", -1L))
    }

    @Test
    fun playsPausesWithTheScreenAndOpensTheWebcamWhenCompleted() {
        val (activity, video) = startAd(202L)
        assertEquals("http://techslides.com/demos/sample-videos/small.mp4", video.videoPath)
        assertEquals(ShadowVideoView.START, video.currentVideoState)

        // The last controller belongs to the ad screen, so pausing and resuming it drives the
        // video's state.
        val controller = host.controllers.last()
        controller.pause()
        assertEquals(ShadowVideoView.PAUSE, video.currentVideoState)
        controller.resume()
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // Pausing and resuming must not end the ad early.
        assertEquals(null, host.nextStartedIntent())

        // The shadow hands the listener a null player, and the screen must still move on.
        video.onCompletionListener.onCompletion(null)
        assertOpensWebcam(activity, 202L)
    }

    @Test
    fun aPlaybackErrorAlsoOpensTheWebcam() {
        val (activity, video) = startAd(301L)
        // An unknown error ends the ad the same way completion does.
        video.onErrorListener.onError(null, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        assertOpensWebcam(activity, 301L)
    }
}
