/*
 * Shows one webcam's detail screen: the live stream, its name and partner credit, the current and
 * daily forecast, a bookmark button and, for non-premium users, a banner ad. The webcam id comes
 * from the launching intent; onCreate registers observers on the view model's LiveData streams and
 * then asks it to load that id, so every result reaches the screen through those observers.
 * Playback follows the lifecycle: onResume syncs the player and onPause pauses it, while the
 * stream view's surface callbacks attach and detach the rendering surface. The premium callbacks
 * switch the ad, teaser, bookmark button and forecast pane between their two layouts.
 */
package fr.valviren.ui.webcam

import android.annotation.SuppressLint
import android.os.Bundle
import android.arch.lifecycle.Observer
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.analytics.HitBuilders

import fr.valviren.BaseActivity
import fr.valviren.BaseViewModel
import fr.valviren.R
import fr.valviren.ResourceIds.ViewIds
import fr.valviren.domain.data.forecast.WebcamForecast
import fr.valviren.domain.data.webcam.Webcam
import fr.valviren.utils.AppConfig
import fr.valviren.utils.extensions.animateWithSetup
import fr.valviren.utils.extensions.fadeIn
import fr.valviren.utils.extensions.fadeOut
import fr.valviren.utils.player.Player
import fr.valviren.widgets.CurrentForecastView
import fr.valviren.widgets.LockableSlidingPaneLayout
import fr.valviren.widgets.video.WebcamStreamView

import org.koin.android.viewmodel.ext.android.viewModel

class Activity : BaseActivity() {
    override val viewModel: ViewModel by viewModel()
    private val forecastAdapter = ForecastAdapter()

    /**
     * Read from the intent on every access; a missing extra gives 0, which is then passed to
     * loadWebcam like any other id.
     */
    private val webcamId get() = intent.getLongExtra("fr.valviren.WebcamId", 0)

    /**
     * Includes the id, so webcam 42 is reported as "WebcamDetails/42".
     */
    override val screenName get() = "WebcamDetails/$webcamId"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webcam)

        setSupportActionBar(findViewById(ViewIds.mainToolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle("")
        }

        // Null loading values are ignored, so the refresh indicator keeps its last state.
        viewModel.loading.observe(this, Observer { it?.let(::setRefreshing) })
        viewModel.playerState.observe(this, Observer(::updateStreamState))
        viewModel.webcam.observe(this, Observer(::showWebcam))
        viewModel.bookmarked.observe(this, Observer(::showBookmarked))
        viewModel.forecast.observe(this, Observer(::showForecast))
        viewModel.errors.observe(this, Observer(::showError))

        // The placeholder stays until showWebcam receives a non-null webcam. The player gets a
        // surface only while the view's surface exists.
        findViewById<WebcamStreamView>(ViewIds.webcamStream).apply {
            showPlaceholder()
            onRenderingSurfaceReady = { viewModel.attachSurface(it) }
            onRenderingSurfaceDestroyed = { viewModel.detachSurface() }
        }

        findViewById<RecyclerView>(ViewIds.dailyForecastCollection).apply {
            adapter = forecastAdapter
            layoutManager = LinearLayoutManager(this@Activity, LinearLayoutManager.VERTICAL, false)
            itemAnimator = jp.wasabeef.recyclerview.animators.SlideInRightAnimator()
        }

        findViewById<FloatingActionButton>(ViewIds.toggleBookmarked).setOnClickListener {
            viewModel.toggleBookmark()
        }

        findViewById<Button>(ViewIds.buyPremium).setOnClickListener {
            showPremiumDialog()
        }

        // Runs after the observers are registered, so the loaded webcam, forecast and errors reach
        // the screen.
        loadWebcam()
    }

    override fun onStart() {
        super.onStart()
        // Purchases are refreshed on every start, so a purchase made elsewhere is picked up when
        // the user returns.
        viewModel.refreshPurchases()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so the player runs only while the screen is in the foreground.
        startPlayback()
    }

    override fun onPause() {
        // The player is paused before the base class handles the pause.
        pausePlayback()
        super.onPause()
    }

    private fun pausePlayback() {
        viewModel.pausePlayer()
    }

    private fun startPlayback() {
        viewModel.syncPlayerWebcam()
    }

    private fun loadWebcam() {
        viewModel.loadWebcam(webcamId)
    }

    private fun setRefreshing(isLoading: Boolean) = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).let {
        // Pull-to-refresh is enabled only while loading, so the user cannot start a refresh
        // themselves.
        it.isEnabled = isLoading
        it.isRefreshing = isLoading
    }

    private fun showWebcam(webcam: Webcam?) {
        if (webcam == null) {
            findViewById<WebcamStreamView>(ViewIds.webcamStream).showPlaceholder()
            return
        }

        findViewById<WebcamStreamView>(ViewIds.webcamStream).showWebcam(webcam)
        bindWebcamInfo(webcam)
        // Playback is also requested here because the webcam may arrive after onResume has already
        // run.
        startPlayback()
    }

    @SuppressLint("SetTextI18n")
    private fun bindWebcamInfo(webcam: Webcam) {
        // With no partners, the credit line fades out rather than showing an empty sentence.
        if (webcam.partners.isBlank()) {
            findViewById<TextView>(ViewIds.partner).fadeOut().start()
        } else {
            findViewById<TextView>(ViewIds.partner).apply {
                // The partner text is inserted into an HTML string resource, and
                // LinkMovementMethod makes any links in it tappable.
                text = Html.fromHtml(getString(R.string.webcam_presented_by, webcam.partners))
                movementMethod = LinkMovementMethod.getInstance()
                fadeIn().start()
            }
        }

        findViewById<TextView>(ViewIds.webcamName).apply {
            // For example, city "Tignes" with title "Lac" reads "Tignes - Lac", and a blank title
            // reads just "Tignes".
            text = if (webcam.getTitleWithoutCity().isBlank()) webcam.city
                else "${webcam.city} - ${webcam.getTitleWithoutCity()}"
            fadeIn().start()
        }
    }

    private fun showForecast(forecast: WebcamForecast?) {
        if (forecast == null) {
            findViewById<CurrentForecastView>(ViewIds.currentForecast).fadeOut().start()
            return
        }

        findViewById<CurrentForecastView>(ViewIds.currentForecast).setForecast(forecast)
        // The forecast view fades in only when premiumState is exactly true; if it is null or
        // false, the view keeps its visibility. The daily list below is filled in every case.
        if (premiumState == true) findViewById<CurrentForecastView>(ViewIds.currentForecast).fadeIn().start()

        forecastAdapter.setItems(forecast.getDailyForecasts())
    }

    override fun onPremiumActivated() {
        updateAd()

        // Unlocking the pane and redirecting the forecast tap give premium users the daily
        // forecast panel.
        findViewById<CardView>(ViewIds.premiumTeaser).visibility = View.GONE

        findViewById<LockableSlidingPaneLayout>(ViewIds.slidingPane).locked = false

        findViewById<CurrentForecastView>(ViewIds.currentForecast).onShowForecast = {
            findViewById<LockableSlidingPaneLayout>(ViewIds.slidingPane).openPane()
        }
    }

    override fun onPremiumDeactivated() {
        updateAd()

        // Reverses the premium layout: it hides the bookmark and forecast, shows the teaser, locks
        // the pane and swaps the tap handler.
        findViewById<FloatingActionButton>(ViewIds.toggleBookmarked).hide()
        findViewById<CurrentForecastView>(ViewIds.currentForecast).visibility = View.GONE
        findViewById<CardView>(ViewIds.premiumTeaser).fadeIn().start()

        findViewById<LockableSlidingPaneLayout>(ViewIds.slidingPane).locked = true

        findViewById<CurrentForecastView>(ViewIds.currentForecast).onShowForecast = {
            Toast.makeText(this, "TODO Tease to go premium", Toast.LENGTH_SHORT).show()
        }
    }

    override fun showPremiumDialog() {
        // Logs an analytics event for the premium button before the base class shows the dialog.
        tracker.apply {
            setScreenName(screenName)
            send(HitBuilders
                .EventBuilder("ui_action", "go_premium_menu_button")
                .build()
            )
        }
        super.showPremiumDialog()
    }

    // The bookmark button is only shown to premium users
    private fun showBookmarked(bookmarked: Boolean?) {
        // A null value or any premiumState other than true hides the button.
        if (bookmarked == null || premiumState != true) {
            findViewById<FloatingActionButton>(ViewIds.toggleBookmarked).hide()
            return
        }

        findViewById<FloatingActionButton>(ViewIds.toggleBookmarked).setImageDrawable(
                VectorDrawableCompat.create(resources,
                        if (bookmarked) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off, null))
        // The button is made visible at scale 0 when the animation starts, then grows to full size
        // over 300 ms.
        findViewById<FloatingActionButton>(ViewIds.toggleBookmarked).animateWithSetup { view, anim ->
            anim.scaleX(1F).scaleY(1F).setDuration(300)
                .withStartAction {
                    view.visibility = View.VISIBLE
                    view.scaleX = 0F
                    view.scaleY = 0F
                }
        }
    }

    private fun updateAd() {
        // The container is emptied on every call, so repeated premium changes never stack banners.
        findViewById<FrameLayout>(ViewIds.adPlaceholder).removeAllViews()

        // A new banner is added only when premiumState is false; null leaves the container empty.
        if (premiumState == false) {
            findViewById<FrameLayout>(ViewIds.adPlaceholder).run {
                val ad = AdView(this@Activity)
                ad.adSize = AdSize.SMART_BANNER
                ad.adUnitId = AppConfig.bannerAdUnitId
                ad.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                ad.loadAd(AdRequest.Builder().build())
                addView(ad)

                fadeIn().start()
            }
        }
    }

    private fun showError(throwable: Throwable?) {
        if (throwable == null) return

        // Logged only when a Timber tree is planted.
        if (timber.log.Timber.treeCount() > 0) {
            timber.log.Timber.e(throwable, throwable.message ?: "unknown cause")
        }

        if (throwable is WebcamPlayerError) {
            (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.let {
                Snackbar.make(it, R.string.error_webcam_stream_not_available, Snackbar.LENGTH_LONG).show()
            }
        } else if (throwable is WebcamForecastError) {
            (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.let {
                Snackbar.make(it, R.string.error_webcam_forecast_not_available, Snackbar.LENGTH_LONG).show()
            }
            // A forecast failure also locks the sliding pane, keeping the daily forecast panel
            // closed.
            findViewById<LockableSlidingPaneLayout>(ViewIds.slidingPane).locked = true
        } else {
            // Any other error is treated as fatal: the user sees a toast and the screen closes.
            Toast.makeText(this, R.string.error_webcam_loading, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun updateStreamState(state: Player.PlayerState?) {
        // Only PLAYING marks the view as streaming; ERROR, any other state and null all clear it.
        when (state) {
            Player.PlayerState.PLAYING -> findViewById<WebcamStreamView>(ViewIds.webcamStream).setStreaming(true)
            Player.PlayerState.ERROR -> findViewById<WebcamStreamView>(ViewIds.webcamStream).setStreaming(false)
            else -> findViewById<WebcamStreamView>(ViewIds.webcamStream).setStreaming(false)
        }
    }
}
