/*
 * Drives the countries screen through the app host. Each test starts the host's backend, reports
 * connectivity, launches the screen and then polls with runUntil until the list shows what the
 * backend serves. The cards helper reads the visible RecyclerView children in adapter order, and
 * cardTexts turns each one into its heading and subheading, so assertions compare what a user
 * reads. The host and the test purchase set in KinAppManager would outlive a test, which is why
 * tearDown resets both.
 */
package fr.valviren.ui.countries

import android.arch.lifecycle.ViewModelProviders
import android.content.ComponentName
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.github.midatro.core.KinAppManager
import com.github.midatro.core.models.KinAppPurchase
import com.github.midatro.core.models.PurchaseState
import com.google.android.gms.ads.AdView
import fr.valviren.AppHost
import fr.valviren.R
import fr.valviren.domain.billing.PremiumBillingManager
import fr.valviren.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket

/** The countries screen against the backend stand-in (FR 5, ES 3, PT 2, MA 2 webcams). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
class CountriesScreenTest {
    /**
     * Each test gets a fresh host, and tearDown releases its backend and activities.
     */
    private val host = AppHost()

    @After
    fun tearDown() {
        host.close()
        // Clears the premium purchase so that a later test starts as a user who is not premium.
        KinAppManager.setTestPurchase(null)
    }

    @Test
    fun listsCountriesByLocalizedNameWithCountsAndFirstLargeImageAndPullReloads() {
        val backend = host.startBackend()
        // Connectivity is reported before launch so that the first load can start straight away.
        host.broadcastConnectivity(true)
        // The start: the manifest's launcher, the splash, moves on to the countries.
        val splash = host.launch()
        // The splash starts the countries screen as its next activity, and followNextActivity
        // starts that activity and returns it.
        val screen = host.followNextActivity() as Activity
        assertTrue(splash.isFinishing)
        val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The list is ordered by English name, not by code: codes would put ES before FR and MA,
        // while names put Spain last.
        val expected = listOf("France" to "5 webcams", "Morocco" to "2 webcams", "Portugal" to "2 webcams", "Spain" to "3 webcams")
        // The list and the refresh spinner settle asynchronously, so the test polls until both
        // conditions hold at once.
        assertTrue(host.runUntil { cards(screen).map(::cardTexts) == expected && !refresh.isRefreshing })
        val countries = ViewModelProviders.of(screen).get(ViewModel::class.java).countries.value!!
        // Each image URL is built on the running backend's base URL, so the expectation does not
        // depend on a fixed host.
        assertEquals(mapOf("ES" to 201, "FR" to 101, "MA" to 401, "PT" to 301).mapValues { "${backend.baseUrl}/images/${it.value}.png" },
                countries.associate { it.countryCode to it.imageUrl })

        // A second load must yield the same four cards and stop the spinner.
        pullToRefresh(refresh)
        assertTrue(host.runUntil { cards(screen).map(::cardTexts) == expected && !refresh.isRefreshing })
    }

    @Test
    fun pickOpensTheWebcamsBrowserFilteredOnTheCountry() {
        val screen = openCountries()
        // Index 3 is Spain, whose three webcams the browser must list.
        cards(screen)[3].performClick()
        val next = host.nextStartedIntent()!!
        assertEquals(fr.valviren.ui.webcams.Activity::class.java.name, next.component!!.className)
        // A plain start leaves the countries screen open under the browser.
        assertFalse(screen.isFinishing)
        val browser = host.start(next)
        val list = browser.findViewById<RecyclerView>(R.id.collection)
        assertTrue(host.runUntil { list.adapter?.itemCount == 3 })
    }

    @Test
    fun pickReturnsTheCountryCodeWhenStartedForAResult() {
        val screen = openCountries()
        // Setting a calling activity makes the screen act as if started for a result, so a pick
        // returns a code instead of opening the browser.
        shadowOf(screen).setCallingActivity(ComponentName(host.app, fr.valviren.ui.webcams.Activity::class.java))
        // Index 2 is Portugal, hence "PT".
        cards(screen)[2].performClick()
        assertTrue(screen.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("PT", shadowOf(screen).resultIntent.getStringExtra("result.countryCode"))
        assertNull(host.nextStartedIntent())
    }

    @Test
    fun failedLoadShowsTheErrorAndAnEmptyList() {
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so every load fails to connect.
        val port = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:$port")
        host.broadcastConnectivity(true)
        val screen = host.start(host.app.createActivityIntent()) as Activity
        val error = screen.getString(R.string.error_countries_loading)
        // The error text may sit in any TextView, such as a snackbar, so the whole view tree is
        // searched.
        assertTrue(host.runUntil { error in texts(screen.window.decorView).toList() })
        assertFalse(screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing)
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.collection).adapter!!.itemCount)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun bannerOnlyForUsersWhoAreNotPremium() {
        val free = openCountries()
        val freeAds = free.findViewById<FrameLayout>(R.id.adPlaceholder)
        // The banner is checked only once the premium state is known to be false.
        assertTrue(host.runUntil { free.premiumState == false })
        assertEquals(1, freeAds.childCount)
        assertTrue(freeAds.getChildAt(0) is AdView)

        // A purchased monthly subscription makes the next screen start as premium.
        KinAppManager.setTestPurchase(KinAppPurchase("order-1", PremiumBillingManager.MONTHLY_SUBSCRIPTION_ID, 0L,
                "token", PurchaseState.PURCHASED, "fr.valviren", "", true))
        val premium = host.start(host.app.createActivityIntent()) as Activity
        assertTrue(host.runUntil { premium.premiumState == true })
        assertEquals(0, premium.findViewById<FrameLayout>(R.id.adPlaceholder).childCount)
    }

    private fun openCountries(): Activity {
        host.startBackend()
        host.broadcastConnectivity(true)
        val screen = host.start(host.app.createActivityIntent()) as Activity
        assertTrue(host.runUntil { cards(screen).size == 4 })
        return screen
    }

    /** The cards on screen, top to bottom. */
    private fun cards(screen: Activity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.collection)
        // Children without an adapter position (−1), such as rows being removed, are dropped, and
        // the rest are put in list order whatever their view order.
        return (0 until list.childCount).map(list::getChildAt)
                .filter { list.getChildAdapterPosition(it) >= 0 }.sortedBy(list::getChildAdapterPosition)
    }

    private fun cardTexts(card: View) = card.findViewById<TextView>(R.id.heading).text.toString() to
            card.findViewById<TextView>(R.id.subheading).text.toString()

    /**
     * Walks the tree depth first and yields the text of every TextView; other leaf views yield
     * nothing.
     */
    private fun texts(view: View): Sequence<String> = when (view) {
        is TextView -> sequenceOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).asSequence().flatMap { texts(view.getChildAt(it)) }
        else -> emptySequence()
    }

    /** What the layout does when a pull ends past its trigger: the spinner, then its listener at the end of the
     *  spinner's animation (which Robolectric never ends: it doesn't call View.onAnimationEnd). */
    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        layout.isRefreshing = true
        // The listener field is private, so it is read by reflection and called the way the layout
        // would call it after its animation.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
