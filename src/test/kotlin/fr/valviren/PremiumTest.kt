/*
 * Runs the app through AppHost, with KinAppManager's test purchase, to check how screens follow
 * the premium state. Free screens show a banner and a buy menu item, and paid screens hide them.
 * The splash picks its next screen from the purchase and the bookmarks. The shared helpers at the
 * top find views by the texts they show and build a store purchase. Timber messages are captured
 * to read what the billing flow answered.
 */
package fr.valviren

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Parcel
import android.preference.PreferenceManager
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.midatro.core.KinAppManager
import com.github.midatro.core.models.KinAppPurchase
import com.github.midatro.core.models.PurchaseState
import fr.valviren.domain.billing.PremiumBillingManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber

/** Every text shown under [view]. */
internal fun shownTexts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The child of [parent] that shows [text] (or any child when null), to click as the user does. */
internal fun childShowing(parent: ViewGroup, text: String? = null): View? =
        (0 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull { text == null || text in shownTexts(it) }

/** A subscription as the store holds it once bought. */
internal fun storePurchase(productId: String = PremiumBillingManager.MONTHLY_SUBSCRIPTION_ID) =
        KinAppPurchase("order-1", productId, 1234L, "token", PurchaseState.PURCHASED, "fr.valviren", "payload", true)

/** Starts the app from its launcher screen with the network up and follows the splash to its next screen. */
internal fun AppHost.launchPastSplash(): Activity {
    // The order matters: the server and connectivity must be in place before the splash starts its
    // checks.
    startBackend()
    broadcastConnectivity(true)
    launch()
    // Throws if the splash asks for no screen within the default ten seconds.
    return followNextActivity()!!
}

/** Runs the looper until the screen knows its premium state, and returns it. */
internal fun AppHost.knownPremiumState(activity: Activity): Boolean? {
    // The result of the wait is ignored, so a state still unknown after the timeout comes back as
    // null.
    runUntil { (activity as BaseActivity).premiumState != null }
    return (activity as BaseActivity).premiumState
}

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    private val host = AppHost()
    /**
     * Holds Timber messages, filled by the tree planted in the first test and cleared before each
     * dialog click.
     */
    private val log = mutableListOf<String>()

    @After
    fun tearDown() {
        KinAppManager.setTestPurchase(null)
        Timber.uprootAll()
        host.close()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The ad placeholder's child count: 1 when a banner is shown, 0 when it is not.
     */
    private fun banners(activity: Activity) = activity.findViewById<ViewGroup>(R.id.adPlaceholder).childCount

    private fun title(activity: Activity) = activity.findViewById<Toolbar>(R.id.mainToolbar).title.toString()

    private fun buyPremiumShown(activity: Activity): Boolean {
        // Idles first so that any pending menu refresh has run.
        host.idle()
        return activity.findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(R.id.buyPremium).isVisible
    }

    private fun openFilter(activity: Activity, title: Int) {
        val dial = activity.findViewById<ViewGroup>(R.id.filterButton)
        (0 until dial.childCount).map { dial.getChildAt(it) }.first { it is FloatingActionButton }.performClick()
        var row: View = dial
        // Goes down through the nested groups, each time into the child showing the title text,
        // until it reaches the TextView. The !! throws when no child shows the text.
        while (row !is TextView) row = childShowing(row as ViewGroup, activity.getString(title))!!
        row.performClick()
        host.idle()
    }

    private fun openFirstRow(activity: Activity, text: String? = null): Activity {
        val list = activity.findViewById<ViewGroup>(R.id.collection)
        // Waits for the list to load a row showing the text, or any first row when the text is
        // null.
        assertTrue(host.runUntil { childShowing(list, text) != null })
        childShowing(list, text)!!.performClick()
        return host.followNextActivity()!!
    }

    /** Clicks a button of the latest dialog and returns what the billing flow answered. */
    private fun clickDialogButton(which: Int): String {
        log.clear()
        latestDialog().getButton(which).performClick()
        host.idle()
        // single throws unless the click logged exactly one "Purchase finished" line.
        return log.single { it.startsWith("Purchase finished") }
    }

    @Test
    fun premiumDialogButtonsStartTheMonthlyAndYearlyFlows() {
        // The France row of the countries list opens the webcam list for that country.
        val webcams = openFirstRow(host.launchPastSplash(), "France")
        assertEquals(false, host.knownPremiumState(webcams))
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { log += message }
        })
        assertEquals(1, banners(webcams))
        assertTrue(buyPremiumShown(webcams))

        shadowOf(webcams).clickMenuItem(R.id.buyPremium)
        assertTrue(shownTexts(latestDialog().window!!.decorView).containsAll(listOf(webcams.getString(R.string.premium_title),
                webcams.getString(R.string.premium_teaser), webcams.getString(R.string.monthly_subscription), webcams.getString(R.string.yearly_subscription))))
        // The neutral button's flow answers CANCEL with no product, since nothing is stored yet.
        assertEquals("Purchase finished: CANCEL null", clickDialogButton(DialogInterface.BUTTON_NEUTRAL))
        // The flow's result goes to the billing client, which answers unpaid: the free state stays.
        shadowOf(webcams).callOnActivityResult(KinAppManager.ACTIVITY_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        assertEquals(false, host.knownPremiumState(webcams))
        assertEquals(1, banners(webcams))
        assertTrue(buyPremiumShown(webcams))

        // The store now holds a yearly subscription: only the yearly flow finds it.
        KinAppManager.setTestPurchase(storePurchase(PremiumBillingManager.YEARLY_SUBSCRIPTION_ID))
        // Kept so the check below can confirm that the filter click opens a new dialog.
        val menuDialog = latestDialog()
        openFilter(webcams, R.string.filter_bookmarked)
        // A free user asking for bookmarks gets the premium dialog instead, and the title stays on
        // the country.
        assertTrue(menuDialog !== latestDialog())
        assertEquals("France", title(webcams))
        assertEquals("Purchase finished: CANCEL null", clickDialogButton(DialogInterface.BUTTON_NEUTRAL))
        openFilter(webcams, R.string.filter_bookmarked)
        // With only a yearly subscription stored, the neutral flow still answers CANCEL, while the
        // positive flow reports the subscription as owned.
        assertEquals("Purchase finished: ALREADY_OWNED premium_yearly_subscription", clickDialogButton(DialogInterface.BUTTON_POSITIVE))
        // After the OK result, the screen becomes premium and the buy item hides.
        shadowOf(webcams).callOnActivityResult(KinAppManager.ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, null)
        assertEquals(true, host.knownPremiumState(webcams))
        assertFalse(buyPremiumShown(webcams))
    }

    @Test
    fun aTestPurchaseMakesTheAppPremium() {
        KinAppManager.setTestPurchase(storePurchase(PremiumBillingManager.YEARLY_SUBSCRIPTION_ID))
        val webcams = host.launchPastSplash()
        // A paid user with no bookmarks goes from the splash straight to the webcam list.
        assertTrue(webcams is fr.valviren.ui.webcams.Activity)
        assertEquals(true, host.knownPremiumState(webcams))
        assertEquals(0, banners(webcams))
        assertFalse(buyPremiumShown(webcams))

        // The webcam screen drops its premium teaser and its banner too.
        val detail = openFirstRow(webcams)
        assertEquals(true, host.knownPremiumState(detail))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.premiumTeaser).visibility)
        assertEquals(0, banners(detail))

        val dialogBefore = ShadowDialog.getLatestDialog()
        openFilter(webcams, R.string.filter_bookmarked)
        // The latest dialog is unchanged, so the bookmark filter opened with no premium dialog.
        assertTrue(dialogBefore === ShadowDialog.getLatestDialog())
        assertEquals(webcams.getString(R.string.filter_bookmarked), title(webcams))
    }

    @Test
    fun splashPicksCountriesUnpaidBookmarksOrAllWebcamsPaid() {
        host.startBackend()
        host.broadcastConnectivity(true)
        // Launches a fresh splash, waits until it finishes and returns the intent it asked for,
        // without starting it.
        fun next() = host.launch().let { host.runUntil { it.isFinishing }; host.nextStartedIntent()!! }
        // -1 means the extra is absent, so the 0 checked below is an extra that was really set to
        // 0.
        fun filter(intent: android.content.Intent) = intent.getIntExtra("fr.valviren.WebcamBrowserFilter", -1)
        val webcamsScreen = fr.valviren.ui.webcams.Activity::class.java.name

        // Unpaid with no bookmarks leads to the countries screen.
        assertEquals(fr.valviren.ui.countries.Activity::class.java.name, next().component!!.className)

        KinAppManager.setTestPurchase(storePurchase())
        val paid = next()
        assertEquals(webcamsScreen, paid.component!!.className)
        assertEquals(0, filter(paid))
        // A purchase check that answers again before the splash is gone starts no second screen.
        val splash = host.controllers.last().get() as FragmentActivity
        // Asks the splash's ViewModel to check purchases again while the splash is still held.
        ViewModelProviders.of(splash).get(fr.valviren.ui.splash.ViewModel::class.java).refreshPurchases()
        assertEquals(true, host.knownPremiumState(splash))
        assertNull(host.nextStartedIntent())

        // commit writes synchronously, so the next splash reads the bookmark.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("jsonBookmarkIds", "[102]").commit()
        val bookmarked = next()
        assertEquals(webcamsScreen, bookmarked.component!!.className)
        // Paid with a bookmark, the webcam list opens on the bookmarked filter.
        assertEquals(R.id.webcam_filter_type_bookmarked, filter(bookmarked))
    }

    @Test
    fun purchaseSurvivesAParcel() {
        val bought = storePurchase()
        val parcel = Parcel.obtain()
        parcel.writeParcelable(bought, 0)
        // Rewinds so reading starts where writing began.
        parcel.setDataPosition(0)
        assertEquals(bought, parcel.readParcelable<KinAppPurchase>(KinAppPurchase::class.java.classLoader))
        parcel.recycle()
    }
}
