/*
 * Plays one video ad, then closes itself and opens the webcam screen when the video completes or
 * fails, so both outcomes lead to the same screen. The player controller is first built in
 * onResume, which runs after onCreate has set the layout holding its views, and playback is paused
 * on pause and on back.
 */
package fr.valviren.ui.videoad

import android.os.Bundle
import fr.valviren.Application
import fr.valviren.BaseActivity
import fr.valviren.BaseViewModel
import fr.valviren.R
import fr.valviren.domain.LoginProvider
import fr.valviren.ui.webcam.createIntent
import fr.valviren.widgets.video.ads.VideoPlayerController
import kotlinx.android.synthetic.main.activity_video_ad.*
import org.koin.android.ext.android.get

/**
 * Video advertisement activity.
 */
class Activity : BaseActivity() {
  override val viewModel by lazy {
    BaseViewModel(get<Application>(), get<LoginProvider>())
  }

  override val screenName: String = "VideoAd"

  /**
   * Built lazily because the synthetic player views exist only after setContentView; building it
   * earlier would find no views.
   */
  private val mVideoPlayerController by lazy {
    VideoPlayerController(this, videoAdPlayer, videoAdPlayerContainer).apply {
      setUrl("http://techslides.com/demos/sample-videos/small.mp4")
      setListener(object : VideoPlayerController.VideoPlayerListener {
        override fun onVideoCompleted() = finishAndOpenWebcam()

        override fun onVideoFailed() = finishAndOpenWebcam()
      })
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_video_ad)
  }

  override fun onResume() {
    super.onResume()
    mVideoPlayerController.play()
  }

  override fun onPause() {
    mVideoPlayerController.pause()
    super.onPause()
  }

  override fun onBackPressed() {
    mVideoPlayerController.pause()
    super.onBackPressed()
  }

  private fun finishAndOpenWebcam() {
    finish()
    // The webcam id comes from the launching intent and falls back to 0 when the extra is missing.
    startActivity(createIntent(intent.getLongExtra("fr.valviren.WebcamId", 0L), true))
  }
}
