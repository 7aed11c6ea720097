/*
 * Drives the webcams browser Activity under Robolectric on a 360x640dp xhdpi screen, against the
 * backend that setUp starts. It checks card order, speed-dial and country filters, toolbar title
 * and icon, menu items, map markers and bounds, premium gating, saved settings and load errors.
 * Each test opens the Activity with an intent and waits through until, which fails when
 * host.runUntil gives up before its condition holds. The helpers read the screen: texts gathers
 * visible text depth first, and cards reads every list position. tearDown resets the purchase and
 * closes the host, so no test leaves state for the next.
 */
package fr.valviren.ui.webcams

import android.app.Activity.RESULT_CANCELED
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.github.midatro.core.KinAppManager
import com.github.midatro.core.models.KinAppPurchase
import com.github.midatro.core.models.PurchaseState
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import fr.valviren.AppHost
import fr.valviren.R
import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.SettingsRepository
import fr.valviren.stubs.backend.BackendServer
import fr.valviren.widgets.map.WebcamCollectionMapView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The webcams browser (list, filters, menu, map) against the backend stand-in's 12 webcams. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WebcamsBrowserTest : KoinComponent {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own host,
     * started in setUp and closed in tearDown.
     */
    private val host = AppHost()

    @Before
    fun setUp() {
        // Both run before any test opens the Activity, so its first webcam load already finds the
        // backend started and connectivity broadcast as available.
        host.startBackend()
        host.broadcastConnectivity(true)
    }

    @After
    fun tearDown() {
        // setTestPurchase is called on the class, not on this host. Without this reset, the
        // purchase that the premium test sets would still hold in the tests after it.
        KinAppManager.setTestPurchase(null)
        host.close()
    }

    /**
     * Fails with the message what when host.runUntil returns false, that is when done never held
     * before it stopped waiting.
     */
    private fun until(what: String, done: () -> Boolean) = assertTrue(what, host.runUntil(done = done))

    private fun open(intent: Intent = host.app.createFilterIntent()) = host.start(intent) as Activity

    /**
     * Walks depth first in child order, and a view that is not VISIBLE hides its whole subtree.
     * For the first card this gives "Biarritz" then "Grande Plage", which cards joins as "Biarritz
     * | Grande Plage". The Mundaka card yields one visible text, so it has no separator.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits for a list of [count] webcams, then gives each card's texts as "heading | subheading". */
    private fun cards(a: Activity, count: Int): List<String> {
        val list = a.findViewById<RecyclerView>(R.id.collection)
        val adapter = list.adapter as WebcamAdapter
        // Waits until the map view and the adapter hold the same count, so a test never reads a
        // list that only one of them has received.
        until("$count webcams") { mapView(a).webcams.size == count && adapter.itemCount == count }
        // Creates and binds a fresh view holder for each position instead of reading the
        // RecyclerView's children, so positions not laid out on screen are read as well. viewType
        // 0 is passed for every position.
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView.let { texts(it).joinToString(" | ") }
        }
    }

    private fun toolbar(a: Activity) = a.findViewById<Toolbar>(R.id.mainToolbar)

    private fun assertToolbar(a: Activity, title: String, icon: Int) {
        // Lets pending work run first, so a title or icon changed by the last click is applied
        // before it is read.
        host.idle()
        assertEquals(title, toolbar(a).title)
        // Compares the resource id that Robolectric's shadow records for the drawable, since the
        // drawable itself cannot be compared with a resource id.
        assertEquals(icon, shadowOf(toolbar(a).navigationIcon).createdFromResId)
    }

    private fun pickFilter(a: Activity, title: Int) {
        // The filter button is a group: child 1 opens the dial, and child 0 holds one row per
        // filter. The row is chosen by its visible text and its first child is clicked; first
        // throws when no row shows that string.
        val dial = a.findViewById<ViewGroup>(R.id.filterButton)
        dial.getChildAt(1).performClick()
        val rows = dial.getChildAt(0) as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) as ViewGroup }
            .first { texts(it).contains(a.getString(title)) }.getChildAt(0).performClick()
        host.idle()
    }

    private fun mapView(a: Activity) = a.findViewById<WebcamCollectionMapView>(R.id.mapView)

    /**
     * Page 0 shows the list and page 1 the map; the tests expect 1 after the nav_map menu action.
     */
    private fun page(a: Activity) = a.findViewById<ViewPager>(R.id.webcamsUiContainer).currentItem

    /**
     * False when no dialog was ever created, when the latest one is no longer showing, or when it
     * lacks the premium teaser text.
     */
    private fun premiumDialogShown() = ShadowDialog.getLatestDialog()?.let {
        it.isShowing && texts(it.window!!.decorView).contains(it.context.getString(R.string.premium_teaser))
    } ?: false

    /**
     * The 12 cards in the order the list shows them, sorted by heading. Mundaka has no subheading.
     */
    private val allSorted = listOf("Biarritz | Grande Plage", "Hossegor | La Gravière", "Imsouane | La Baie",
        "Lacanau | Plage Centrale", "Mundaka", "Nazaré | Praia do Norte", "Peniche | Supertubos", "Plomeur | La Torche",
        "Saint-Leu | La Gauche", "San Sebastián | Zurriola", "Santander | El Sardinero", "Taghazout | Anchor Point")

    @Test
    fun gridShowsWebcamsSortedAndTapOpensDetails() {
        val a = open()
        // 12 is every webcam the backend lists, so the All filter hides none.
        assertEquals(allSorted, cards(a, 12))
        assertToolbar(a, a.getString(R.string.filter_all), R.drawable.ic_filter_all)
        val first = a.findViewById<RecyclerView>(R.id.collection).getChildAt(0)
        until("card image") { first.findViewById<ImageView>(R.id.image).drawable != null }

        until("not premium") { a.premiumState == false }
        first.performClick()
        val details = host.nextStartedIntent()!!
        // 101 is the id of the Biarritz webcam, the first card in the order above.
        assertEquals(fr.valviren.ui.webcam.Activity::class.java.name, details.component!!.className)
        assertEquals(101L, details.getLongExtra("fr.valviren.WebcamId", 0))
    }

    @Test
    fun speedDialFiltersTheList() {
        val a = open()
        cards(a, 12)
        // The five cards left are exactly the webcams the backend sends with mise_en_avant "1":
        // ids 101, 102, 202, 301 and 401.
        pickFilter(a, R.string.filter_trending)
        assertEquals(listOf("Biarritz | Grande Plage", "Hossegor | La Gravière", "Mundaka", "Nazaré | Praia do Norte",
            "Taghazout | Anchor Point"), cards(a, 5))
        assertToolbar(a, a.getString(R.string.filter_trending), R.drawable.ic_filter_trending)

        until("not premium") { a.premiumState == false }
        // Without premium the bookmarked filter is refused: the premium dialog opens, and the list
        // and toolbar stay on the trending filter.
        pickFilter(a, R.string.filter_bookmarked)
        assertTrue("premium dialog", premiumDialogShown())
        assertToolbar(a, a.getString(R.string.filter_trending), R.drawable.ic_filter_trending)

        pickFilter(a, R.string.filter_all)
        assertEquals(allSorted, cards(a, 12))
        assertToolbar(a, a.getString(R.string.filter_all), R.drawable.ic_filter_all)
    }

    /** Back in the browser from the screen it started for [request], as the system delivers the screen's result. */
    private fun returnWith(a: Activity, request: Intent, resultCode: Int, result: Intent?) {
        // Pausing first follows the system's order, which delivers a result to an Activity before
        // resuming it. Code that runs in onResume therefore sees the result already handled.
        host.controllers.first().pause()
        shadowOf(a).receiveResult(request, resultCode, result)
        host.controllers.first().resume()
    }

    @Test
    fun countryFilterShowsThePickersCountryAndBackKeepsTheFilter() {
        val a = open()
        cards(a, 12)
        pickFilter(a, R.string.filter_country)
        // Cancelling the picker leaves the previous All filter in place and starts no new picker.
        returnWith(a, shadowOf(a).nextStartedActivityForResult.intent, RESULT_CANCELED, null)
        assertNull("picker reopened", shadowOf(a).nextStartedActivityForResult)
        assertEquals(12, cards(a, 12).size)
        assertToolbar(a, a.getString(R.string.filter_all), R.drawable.ic_filter_all)

        pickFilter(a, R.string.filter_country)
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(33447, request.requestCode)
        val picker = host.start(request.intent)
        // host.start launches the picker directly rather than for a result, so it has no calling
        // activity until this sets the browser as one.
        shadowOf(picker).setCallingActivity(a.componentName)
        val list = picker.findViewById<RecyclerView>(R.id.collection)
        // Countries appear only after the picker loads them, so the click waits for a Morocco row.
        until("countries") { (0 until list.childCount).any { texts(list.getChildAt(it)).contains("Morocco") } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Morocco") }.performClick()
        assertTrue(picker.isFinishing)

        returnWith(a, request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Only Imsouane and Taghazout have country code MA. The toolbar shows "Morocco" although
        // the backend's country name for them is "Maroc".
        assertEquals(listOf("Imsouane | La Baie", "Taghazout | Anchor Point"), cards(a, 2))
        assertToolbar(a, "Morocco", R.drawable.ic_filter_country)
    }

    @Test
    fun intentFilterIsHonouredAndStateSurvivesRotation() {
        // The intent's country PT gives Nazaré and Peniche. The trending filter and map mode then
        // replace it before the rotation.
        val a = open(host.app.createCountryIntent("PT"))
        assertEquals(listOf("Nazaré | Praia do Norte", "Peniche | Supertubos"), cards(a, 2))
        assertToolbar(a, "Portugal", R.drawable.ic_filter_country)
        pickFilter(a, R.string.filter_trending)
        toolbar(a).menu.performIdentifierAction(R.id.nav_map, 0)
        cards(a, 5)

        // recreate acts as a rotation. The new Activity keeps the trending filter and map page
        // chosen after start, not the country from its intent.
        val b = host.controllers.last().recreate().get() as Activity
        assertEquals(5, cards(b, 5).size)
        assertToolbar(b, b.getString(R.string.filter_trending), R.drawable.ic_filter_trending)
        assertEquals(1, page(b))
    }

    @Test
    fun menuSwitchesToTheMapFittedToTheWebcamsThatAreNotIsolated() {
        val a = open()
        cards(a, 12)
        val menu = toolbar(a).menu
        // In list mode the menu offers only the map, and after the switch only the list.
        assertTrue(menu.findItem(R.id.nav_map).isVisible && !menu.findItem(R.id.nav_list).isVisible)
        until("not premium") { a.premiumState == false }
        assertTrue(menu.findItem(R.id.buyPremium).isVisible)

        menu.performIdentifierAction(R.id.nav_map, 0)
        host.idle()
        assertEquals(1, page(a))
        assertTrue(menu.findItem(R.id.nav_list).isVisible && !menu.findItem(R.id.nav_map).isVisible)

        // getMapAsync calls back only once the host runs pending work, so found is read after
        // idle.
        var found: GoogleMap? = null
        mapView(a).getMapAsync { found = it }
        host.idle()
        val map = found!!
        // Marker titles are the cards' subheadings. substringAfter gives the whole text when there
        // is no separator, so "Mundaka" stays "Mundaka".
        assertEquals(allSorted.map { it.substringAfter(" | ") }.sorted(), map.markers.map { it.title!! }.sorted())
        // Two lists given at once, as when a reload follows a load: each webcam still has one marker.
        val shown = mapView(a).webcams
        mapView(a).webcams = shown.reversed()
        mapView(a).webcams = shown
        // The condition is never met, so the host runs for its full 1_000 limit and both
        // assignments settle before the markers are counted again. A duplicate marker would make
        // the sorted lists differ.
        host.runUntil(1_000) { false }
        assertEquals(allSorted.map { it.substringAfter(" | ") }.sorted(), map.markers.map { it.title }.sortedBy { it })
        // The bounds span every webcam but Saint-Leu. Southwest takes Taghazout's latitude 30.544
        // and Imsouane's longitude -9.823; northeast takes La Torche's latitude 47.838 and
        // Lacanau's longitude -1.204. Saint-Leu, at -21.17, 55.283, lies outside.
        val bounds = map.cameraBounds!!
        assertEquals(LatLng(30.544, -9.823), bounds.southwest)
        assertEquals(LatLng(47.838, -1.204), bounds.northeast)
        assertFalse(bounds.contains(LatLng(-21.17, 55.283)))

        // La Gauche is webcam 105, the one left out of the bounds, yet its marker still exists and
        // opens its details.
        map.performInfoWindowClick(map.markers.first { it.title == "La Gauche" })
        assertEquals(105L, host.nextStartedIntent()!!.getLongExtra("fr.valviren.WebcamId", 0))

        menu.performIdentifierAction(R.id.settings, 0)
        assertEquals(fr.valviren.ui.settings.Activity::class.java.name, host.nextStartedIntent()!!.component!!.className)
        menu.performIdentifierAction(R.id.buyPremium, 0)
        assertTrue("premium dialog", premiumDialogShown())
    }

    @Test
    fun premiumUserGetsBookmarksAndKeepsFilterAndModeInSettings() {
        // The purchase is set before the Activity opens, so the premium state it loads is true.
        KinAppManager.setTestPurchase(KinAppPurchase("o1", "premium_yearly_subscription", 0, "t", PurchaseState.PURCHASED,
            host.app.packageName, "", true))
        // toggleBookmark runs inside runBlocking, so both bookmarks, Santander (203) and Saint-Leu
        // (105), are stored before the Activity starts.
        runBlocking { get<BookmarkRepository>().run { toggleBookmark(203); toggleBookmark(105) } }
        val a = open()
        cards(a, 12)
        until("premium") { a.premiumState == true }
        assertFalse(toolbar(a).menu.findItem(R.id.buyPremium).isVisible)

        pickFilter(a, R.string.filter_bookmarked)
        assertEquals(listOf("Saint-Leu | La Gauche", "Santander | El Sardinero"), cards(a, 2))
        assertToolbar(a, a.getString(R.string.filter_bookmarked), R.drawable.ic_filter_favourites)
        toolbar(a).menu.performIdentifierAction(R.id.nav_map, 0)
        // The country picker open stores no blank country filter, which would reopen it at each start.
        pickFilter(a, R.string.filter_country)
        val settings = get<SettingsRepository>()
        assertEquals(R.id.webcam_filter_type_bookmarked, settings.filterType)
        assertEquals(R.id.nav_map, settings.displayMode)

        // A second Activity opened with the bookmarked filter starts on page 1, the map, as the
        // display mode saved in settings asks.
        val b = open(host.app.createFilterIntent(R.id.webcam_filter_type_bookmarked))
        assertEquals(2, cards(b, 2).size)
        assertEquals(1, page(b))
    }

    /**
     * Opens a browser whose load fails, waits for the message anywhere in the window, and checks
     * that the list stayed empty.
     */
    private fun assertErrorShown(message: Int) {
        val a = open()
        until("message") { texts(a.window.decorView).contains(a.getString(message)) }
        assertEquals(0, a.findViewById<RecyclerView>(R.id.collection).adapter!!.itemCount)
    }

    @Test
    fun unreachableBackendShowsServerNotAvailable() {
        // The .invalid domain is reserved and never resolves, so the load fails before any
        // connection is tried.
        System.setProperty(BackendServer.URL_PROPERTY, "http://backend.invalid")
        assertErrorShown(R.string.error_server_not_available)
    }

    @Test
    fun otherLoadingFailureShowsWebcamsLoadingError() {
        // Here the address resolves, but nothing is expected to listen on port 1 of the loopback
        // address, so the connection fails. The app reports this with the general loading error
        // instead.
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:1")
        assertErrorShown(R.string.error_webcams_loading)
    }
}
