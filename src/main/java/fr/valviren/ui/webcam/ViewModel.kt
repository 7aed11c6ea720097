/*
 * Backs a webcam screen: loadWebcam fetches a webcam on the IO dispatcher, then fetches its
 * bookmark flag and forecast concurrently and posts each result to LiveData. A WebcamPlayer
 * streams the webcam's URL, and its callbacks feed playerState and errors. Every setter posts its
 * value and then calls updateLoading, which recomputes loading on the main thread from all the
 * fields and the player's own state. Coroutines run in GlobalScope combined with the base class's
 * job, and the player is released when the model is cleared.
 */
package fr.valviren.ui.webcam

import android.arch.lifecycle.MutableLiveData
import android.view.Surface

import com.crashlytics.android.Crashlytics

import timber.log.Timber
import fr.valviren.Application
import fr.valviren.BaseViewModel
import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.ForecastRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.WebcamRepository
import fr.valviren.domain.data.forecast.WebcamForecast
import fr.valviren.domain.data.webcam.Webcam
import fr.valviren.utils.SingleLiveEvent
import fr.valviren.utils.player.Player
import fr.valviren.utils.player.WebcamPlayer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModel(
        app: Application,
        purchases: LoginProvider,
        private val bookmarks: BookmarkRepository,
        private val forecasts: ForecastRepository,
        private val webcamRepository: WebcamRepository
) : BaseViewModel(app, purchases) {

    /**
     * Starts as null; a failed webcam fetch, a null forecast and a player error each post a
     * throwable here.
     */
    val errors: SingleLiveEvent<Throwable?> = SingleLiveEvent<Throwable?>().apply { value = null }

    val webcam: MutableLiveData<Webcam?> = MutableLiveData<Webcam?>().apply { value = null }

    val forecast: MutableLiveData<WebcamForecast?> = MutableLiveData<WebcamForecast?>().apply { value = null }

    val loading = MutableLiveData<Boolean>().apply { value = false }

    val bookmarked = MutableLiveData<Boolean?>().apply { value = null }

    val playerState = MutableLiveData<Player.PlayerState?>().apply { value = null }

    /**
     * The first callback receives state changes and the second fires on player errors; both are
     * ignored while no webcam is set.
     */
    private val player: Player = WebcamPlayer(app, {
        updatePlayerState(it)
    }, {
        handlePlayerError()
    })

    override fun onCleared() {
        player.release()

        super.onCleared()
    }

    fun loadWebcam(id: Long) {
        Crashlytics.setInt("CurrentWebcamId", id.toInt())

        // Stops the old stream and clears the shown webcam before the new fetch starts.
        player.stop()

        setWebcam(null)
        setWebcam(null)

        GlobalScope.launch(Dispatchers.Main + job) {
            val webcamResult = withContext(Dispatchers.IO) {
                try {
                    webcamRepository.getWebcam(id)
                }
                catch (e: Exception) {
                    Crashlytics.logException(e)
                    setError(e)
                    null
                }
            }

            // A failed fetch has already posted its error, so bookmark and forecast are not
            // loaded.
            if (webcamResult == null) return@launch

            setWebcam(webcamResult)

            // Runs alongside the forecast fetch below rather than after it.
            val bookmarkedResult = GlobalScope.async(Dispatchers.IO) {
                bookmarks.isBookmarked(id)
            }

            // A forecast failure yields null, which setForecast turns into a WebcamForecastError.
            val forecastResult = GlobalScope.async(Dispatchers.IO) {
                try {
                    forecasts.getForecastForWebcam(webcamResult)
                }
                catch (e: Exception) {
                    if (Timber.treeCount() > 0) Timber.v(null as Throwable?, "Cannot read forecast for webcam: ${webcamResult.title}")
                    Crashlytics.logException(e)
                    null
                }
            }

            // Awaited in this order, so the bookmark flag is posted first even if the forecast
            // finishes sooner.
            setBookmarked(bookmarkedResult.await())
            setForecast(forecastResult.await())
        }
    }

    fun toggleBookmark() {
        webcam.value?.let {
            GlobalScope.launch(Dispatchers.Main + job) {
                val result = GlobalScope.async(Dispatchers.IO) {
                    // The returned flag becomes the new bookmarked value.
                    bookmarks.toggleBookmark(it.externalId)
                }

                setBookmarked(result.await())
            }
        }
    }

    /**
     * Swaps the player's URL only when it differs from the webcam's (a null stream URL becomes an
     * empty string), then starts the player; with no webcam set it does nothing and returns Unit.
     */
    fun syncPlayerWebcam() =
            if (webcam.value != null) {
                if (player.streamUrl != webcam.value?.streamUrl) {
                    player.streamUrl = webcam.value?.streamUrl ?: ""
                    player.start()
                }
                else player.start()
            }
            else Unit

    fun pausePlayer() = player.stop()

    fun attachSurface(surface: Surface) {
        if (Timber.treeCount() > 0) Timber.v(null as Throwable?, "Surface attached to player")

        player.attachSurface(surface)
    }

    fun detachSurface() {
        if (Timber.treeCount() > 0) Timber.v(null as Throwable?, "Surface detached from player")

        player.detachSurface()
    }

    private fun setError(exception: Throwable) {
        errors.postValue(exception)

        updateLoading()
    }

    private fun setBookmarked(bookmarked: Boolean?) {
        this.bookmarked.postValue(bookmarked)

        updateLoading()
    }

    private fun setForecast(forecast: WebcamForecast?) {
        this.forecast.postValue(forecast)

        updateLoading()

        // The forecast is posted even when null, and the null then also reports a
        // WebcamForecastError.
        if (forecast == null) {
            setError(WebcamForecastError())
        }
    }

    private fun setWebcam(webcam: Webcam?) {
        Crashlytics.setString("CurrentWebcam", webcam?.title ?: "Unknown webcam")

        this.webcam.postValue(webcam)

        updateLoading()
    }

    private fun setPlayerState(state: Player.PlayerState) {
        this.playerState.postValue(state)

        updateLoading()
    }

    // Loading lasts until all data is known and the player is either playing or has failed. It is
    // worked out on the main thread once the values posted before it are set.
    private fun updateLoading() {
        GlobalScope.launch(Dispatchers.Main + job) {
            // Reads player.state, not playerState. Example: webcam, forecast, bookmarked and
            // purchase status all set while the player is in any state other than PLAYING or ERROR
            // leaves loading true.
            loading.value = (webcam.value == null
                    || forecast.value == null
                    || bookmarked.value == null
                    || purchasedLiveData.value == null
                    || (player.state != Player.PlayerState.PLAYING && player.state != Player.PlayerState.ERROR))
        }
    }

    private fun updatePlayerState(state: Player.PlayerState) {
        if (webcam.value == null) return
        setPlayerState(state)
    }

    private fun handlePlayerError(): Unit {
        if (webcam.value == null) return

        // Clears the published state instead of posting an ERROR state.
        playerState.postValue(null)

        setError(WebcamPlayerError())
        updateLoading()
    }

}
