/*
 * Opens the webcam details screen by id with the backend running and checks the stream, the daily
 * forecast list, the current-forecast card, bookmarks, the premium teaser and the error paths.
 * Expected texts are built separately: json() reads the backend's responses, and clock, tides,
 * fahrenheit and swellAndWind format them before they are compared with the views' texts. Most
 * checks poll with runUntil and call settle on each pass, so fades on the main looper finish
 * before visibility is read. tearDown resets the test purchase so that premium state never carries
 * over between tests.
 */
package fr.valviren.ui.webcam

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.github.midatro.core.KinAppManager
import com.github.midatro.core.models.KinAppPurchase
import com.github.midatro.core.models.PurchaseState
import fr.valviren.AppHost
import fr.valviren.R
import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.WebcamRepository
import fr.valviren.domain.billing.PremiumBillingManager
import fr.valviren.domain.data.Fahrenheit
import fr.valviren.domain.data.Foot
import fr.valviren.domain.data.Mph
import fr.valviren.stubs.backend.BackendServer
import fr.valviren.widgets.LockableSlidingPaneLayout
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/** The webcam details screen, opened for a webcam id as the browser opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WebcamScreenTest {
    private val host = AppHost()
    /**
     * Assigned in setUp, so tests can read its base URL and port or stop it.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = host.startBackend()
        host.broadcastConnectivity(true)
    }

    @After
    fun tearDown() {
        host.close()
        KinAppManager.setTestPurchase(null)
    }

    private fun premium() = KinAppManager.setTestPurchase(KinAppPurchase("order-1",
            PremiumBillingManager.MONTHLY_SUBSCRIPTION_ID, 0L, "token", PurchaseState.PURCHASED, "fr.valviren", "", true))
    /**
     * Starts the screen for the given id with the app's own intent.
     */
    private fun open(id: Long) = host.start(host.app.createIntent(id, false)) as Activity
    /** Runs the main looper on for a second of its clock, so that fades end. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = window.decorView.text(id)
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.days() = findViewById<RecyclerView>(R.id.dailyForecastCollection).adapter!!
    /**
     * The still image is hidden while the stream plays, so a gone image means the screen is
     * streaming.
     */
    private fun Activity.streaming() = findViewById<View>(R.id.image).visibility == View.GONE
    /**
     * Null when no snackbar is shown.
     */
    private fun Activity.snackbar() = findViewById<TextView>(R.id.snackbar_text)?.text?.toString()
    private fun Activity.pane() = findViewById<LockableSlidingPaneLayout>(R.id.slidingPane)
    /**
     * Reports the resource the shown drawable was created from, or 0 when the toggle is hidden, so
     * tests can tell on, off and absent apart.
     */
    private fun Activity.bookmarkIcon() = findViewById<ImageView>(R.id.toggleBookmarked)
            .let { if (it.visibility == View.VISIBLE) shadowOf(it.drawable.current).createdFromResId else 0 }

    /**
     * Fetches the backend's raw response so the expectations come from the same data the screen
     * loads.
     */
    private fun json(path: String) = URL(backend.baseUrl + path).readText()
    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
    /**
     * "--:--" means no time and is shown as "-". Any other time is formatted with the app's
     * pattern and lowercased to match the screen's text.
     */
    private fun clock(time: String, format: Int = R.string.time_format) = if (time == "--:--") "-"
            else LocalTime.parse(time).format(DateTimeFormatter.ofPattern(host.app.getString(format))).toLowerCase()
    /**
     * Gives the four tide slots in screen order, two highs then two lows, and only the highs have
     * a coefficient key. A high with coefpm "85" reads "(85) " followed by its clock text. A
     * missing or "---" coefficient adds no prefix, and a null day gives four empty strings.
     */
    private fun tides(t: JSONObject?) = listOf("heurepm" to "coefpm", "heurepm2" to "coefpm2", "heurebm" to "", "heurebm2" to "")
            .map { (time, range) -> t?.run { optString(range, "---").let { if (it == "---") "" else "(${it.toInt()}) " } + clock(getString(time)) } ?: "" }
    private fun View.tides() = listOf(R.id.highTide1, R.id.highTide2, R.id.lowTide1, R.id.lowTide2).map { text(it) }
    /**
     * "20" gives 20 × 9/5 + 32 = 68, so "68°F".
     */
    private fun fahrenheit(celsius: String) = "%.0f°F".format(celsius.toFloat() * 9f / 5f + 32f)
    /** Swell and wind of a forecast hour, in feet and mph. */
    private fun swellAndWind(h: JSONObject) = listOf("%.1fft".format(h.getString("houlemetre").toFloat() / 0.3048f),
            "%.0fs".format(h.getDouble("periode").toFloat()), "%.0fmph".format(h.getString("ventkmh").toFloat() / 1.609344f))

    @Test
    fun showsWebcamAndPlaysItsStreamWhileInFront() {
        val screen = open(101)
        // Each poll also runs the looper for a second so that the image's fade can finish.
        assertTrue(host.runUntil { settle(); screen.streaming() })
        assertEquals("Biarritz - Grande Plage", screen.text(R.id.webcamName))
        assertEquals("Presented by Office de tourisme de Biarritz", screen.text(R.id.partner))
        assertTrue(screen.shown(R.id.partner))
        val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        assertTrue("loading ends", host.runUntil { settle(); !refresh.isRefreshing })

        // Pausing the screen must stop the stream, and resuming it must start the stream again.
        host.controllers.last().pause()
        settle()
        assertFalse(screen.streaming())
        host.controllers.last().resume()
        assertTrue(host.runUntil { settle(); screen.streaming() })
    }

    @Test
    fun showsCardAndDailyRowsInTheChosenUnits() {
        premium()
        // The unit preferences store unit class names, so these three select Fahrenheit, mph and
        // feet.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("units.temperature", Fahrenheit::class.qualifiedName)
                .putString("units.speed", Mph::class.qualifiedName).putString("units.height", Foot::class.qualifiedName).commit()
        val weather = JSONObject(json("/valviren-meteo/get_forecast.php?format=json&webcam_id=101"))
        val days = weather.getJSONArray("jour").objects()
        val tides = JSONArray(json("/media/apps/marees-BOUCAU.php?limit=5")).objects()
        val screen = open(101)
        assertTrue(host.runUntil { screen.days().itemCount > 0 })
        settle()
        // Read once, so the expected dimming and the card's hour both use the same moment.
        val now = LocalTime.now()

        // One row a day: its label, its tide titles and times, then a line per forecast hour ("dim" once past today).
        assertEquals(days.mapIndexed { i, day ->
            listOf(when (i) { 0 -> "Today"; 1 -> "Tomorrow"
                else -> LocalDate.parse(day.getString("date")).dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault()) }) +
                    (if (i < tides.size) listOf("High tide", "Low tide") else listOf("", "")) + tides(tides.getOrNull(i)) + day.getJSONArray("creneau").objects().map {
                (listOf(clock(it.getString("heure"), R.string.hour_format), fahrenheit(it.getString("temp"))) + swellAndWind(it) +
                        (if (i == 0 && LocalTime.parse(it.getString("heure")).hour < now.hour) "dim" else "")).joinToString(" ")
            }
        }, screen.days().run {
            // One row reused from the last day back to today, as a scroll to the end and back reuses it.
            val holder = createViewHolder(screen.findViewById(R.id.dailyForecastCollection), 0)
            (itemCount - 1 downTo 0).map { i ->
            val row = holder.also { bindViewHolder(it, i) }.itemView
            val hours = row.findViewById<ViewGroup>(R.id.hourlyForecastContainer)
            // Each hour child yields its hour, temperature, swell, period and wind texts, plus
            // "dim" when its alpha is below 1.
            listOf(row.text(R.id.day), row.text(R.id.highTideTitle), row.text(R.id.lowTideTitle)) + row.tides() + (0 until hours.childCount).map { hours.getChildAt(it) }.map {
                (listOf(R.id.hour, R.id.temperature, R.id.swellHeight, R.id.swellPeriod, R.id.windSpeed).map { id -> it.text(id) } +
                        (if (it.alpha < 1f) "dim" else "")).joinToString(" ")
            } }.reversed()
        })

        // The card tells of today, or of tomorrow after 21h, at the forecast hour nearest the clock;
        // its sun slots show the day's first and last light.
        val d = if (now.hour > 21) 1 else 0
        // Picks the slot with the smallest absolute gap to now. At 13:40 with slots at 12:00 and
        // 15:00, the gaps are 100 and 80 minutes, so 15:00 wins.
        val hour = days[d].getJSONArray("creneau").objects()
                .minByOrNull { Math.abs(Duration.between(now, LocalTime.parse(it.getString("heure"))).toMillis()) }!!
        val card = screen.findViewById<View>(R.id.currentForecast)
        assertTrue(screen.shown(R.id.currentForecast))
        assertNotNull(card.findViewById<ImageView>(R.id.weatherIcon).drawable)
        // The card's texts are compared as one list. The swell and wind texts drop their first
        // space-separated word, which leaves just the values that swellAndWind gives.
        assertEquals(listOf(screen.getString(if (d == 0) R.string.today_forecast_overview_card_title else R.string.tomorrow_forecast_overview_card_title),
                fahrenheit(hour.getString("temp")), fahrenheit(weather.getJSONObject("infogeneral").getString("tempeaucelsius"))) +
                swellAndWind(hour) + tides(tides[d]) + clock(days[d].getString("firstlight")) + clock(days[d].getString("lastlight")),
                listOf(card.text(R.id.heading), card.text(R.id.currentTemperature), card.text(R.id.currentWaterTemperature)) +
                        card.text(R.id.currentSwell).split(" ").drop(1) + card.text(R.id.currentWind).split(" ").drop(1) +
                        card.tides() + card.text(R.id.sunrise) + card.text(R.id.sunset))
    }

    @Test
    fun premiumUserTogglesBookmarkAndOpensForecastPane() {
        premium()
        val screen = open(202)
        // The bookmark repository comes from Koin and is read directly to confirm that the toggle
        // was stored.
        val bookmarks = host.app.get<BookmarkRepository>()
        assertTrue(host.runUntil { settle(); screen.bookmarkIcon() == R.drawable.ic_favorite_off })
        // Toggles on and then off, checking both the icon and the stored state after each click.
        for (on in listOf(true, false)) {
            screen.findViewById<View>(R.id.toggleBookmarked).performClick()
            assertTrue(host.runUntil { settle(); screen.bookmarkIcon() == if (on) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off })
            assertEquals(on, runBlocking { bookmarks.isBookmarked(202) })
        }

        // The forecast must be loaded before its pane can open.
        assertTrue(host.runUntil { screen.days().itemCount > 0 })
        screen.findViewById<View>(R.id.showForecast).performClick()
        settle()
        // Nothing draws here by itself; one frame lets the pane's slide reach its end.
        screen.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        assertTrue(screen.pane().isOpen)
    }

    @Test
    fun userWithoutPremiumGetsTeaserAndBannerButNoBookmarkOrPane() {
        val screen = open(102)
        // Both the forecast and the premium state must have arrived before the free layout is
        // checked.
        assertTrue(host.runUntil { settle(); screen.days().itemCount > 0 && screen.premiumState == false })
        assertEquals("Hossegor - La Gravière", screen.text(R.id.webcamName))
        assertFalse(screen.shown(R.id.partner))
        assertFalse(screen.shown(R.id.currentForecast))
        assertEquals(0, screen.bookmarkIcon())
        assertTrue(screen.shown(R.id.premiumTeaser))
        assertEquals(1, screen.findViewById<ViewGroup>(R.id.adPlaceholder).childCount)
        // Without premium, the forecast pane stays locked.
        assertTrue(screen.pane().locked)

        screen.findViewById<View>(R.id.buyPremium).performClick()
        // Runs pending tasks so the purchase dialog is showing.
        host.idle()
        // Only a dialog that is still showing counts; otherwise the title reads "null".
        assertEquals(screen.getString(R.string.premium_title), ShadowDialog.getLatestDialog()
                .takeIf { it.isShowing }?.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)?.text.toString())
    }

    @Test
    fun streamFailureShowsErrorAndScreenStays() {
        val first = open(101)
        assertTrue(host.runUntil { first.days().itemCount > 0 })
        // Taking the first screen through to destroy releases it before the second visit.
        host.controllers.last().pause().stop().destroy()
        // The webcam and its forecast are kept from the first visit; the stream can no longer be had.
        backend.stop()
        val screen = open(101)
        assertTrue(host.runUntil { screen.snackbar() == screen.getString(R.string.error_webcam_stream_not_available) })
        assertFalse(screen.isFinishing)
        assertFalse(screen.streaming())
        assertEquals("Biarritz - Grande Plage", screen.text(R.id.webcamName))
        // All seven days are still shown from the first visit's data.
        assertEquals(7, screen.days().itemCount)
    }

    @Test
    fun missingForecastShowsErrorAndLocksPane() {
        premium()
        // Loads the webcam list through the repository while the backend still answers, as the
        // browser would have done.
        runBlocking { host.app.get<WebcamRepository>().getWebcams() } // the list the browser loaded
        backend.stop()
        // In the backend's place, a server that still streams but has no forecast for any webcam.
        val server = MockWebServer()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                    if (request.path.startsWith("/streams/")) MockResponse().setBody("#EXTM3U\n") else MockResponse().setResponseCode(404)
        })
        // Uses the same address and port as the stopped backend, so the app's configured URL now
        // reaches this server.
        server.start(InetAddress.getByName("127.0.0.1"), backend.port)
        try {
            val screen = open(301)
            assertTrue(host.runUntil { screen.snackbar() == screen.getString(R.string.error_webcam_forecast_not_available) })
            assertTrue(screen.pane().locked)
            assertEquals(0, screen.days().itemCount)
            assertFalse(screen.isFinishing)
        } finally {
            // Shuts the server down even when an assertion fails, which frees the port for later
            // tests.
            server.shutdown()
        }
    }

    @Test
    fun unknownWebcamShowsErrorAndCloses() {
        // The backend does not know this id.
        val screen = open(999)
        assertTrue(host.runUntil { screen.isFinishing })
        // The error appears as a toast because the screen finishes.
        assertEquals(screen.getString(R.string.error_webcam_loading), ShadowToast.getTextOfLatestToast())
    }
}
