/*
 * Runs the whole app through AppHost to check two behaviours. A lost connection shows an error
 * dialog, both on the splash and on later screens. A free user who leaves for more than five
 * seconds is sent back to the splash, while a premium user is not. Time away is simulated by
 * stopping the top activity, moving Robolectric's clock and resuming the activity.
 */
package fr.valviren

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import com.github.midatro.core.KinAppManager
import fr.valviren.ui.countries.Activity as CountriesScreen
import fr.valviren.ui.splash.Activity as SplashScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * SessionTimeout reads System.currentTimeMillis(); instrumenting that one class makes Robolectric answer
 * those reads from its own clock, which the tests move on with ShadowSystemClock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["fr.valviren.utils.SessionTimeout"])
class ConnectivityAndSessionTest {
    private val host = AppHost()

    @After
    fun tearDown() {
        // Clears the test purchase so that one set by a test doesn't reach the next test.
        KinAppManager.setTestPurchase(null)
        host.close()
    }

    /** The error dialog on screen, which says that there is no data connection. */
    private fun errorDialog(): AlertDialog {
        // The latest dialog must be an AlertDialog, otherwise the cast fails.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(host.app.getString(R.string.error_no_data_connection_available) in shownTexts(dialog.window!!.decorView))
        return dialog
    }

    /** Leaves the current screen and comes back after [away], as the user does through the home screen. */
    private fun leaveAndComeBack(away: Duration) {
        val controller = host.controllers.last()
        // Pause then stop is the order the system uses when the user leaves, and restart then
        // resume is the order on the way back.
        controller.pause().stop()
        ShadowSystemClock.advanceBy(away)
        controller.restart().resume()
        host.idle()
    }

    @Test
    fun lostConnectionShowsANonCancelableDialogWhoseQuitClosesTheScreen() {
        val countries = host.launchPastSplash()
        host.broadcastConnectivity(false)
        var dialog = errorDialog()
        // Pressing back does not dismiss the dialog.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the work posted by the click run before the checks.
        host.idle()
        assertFalse(dialog.isShowing)
        assertFalse(countries.isFinishing)

        // A second loss shows the dialog again, and this time it is used to quit.
        host.broadcastConnectivity(false)
        dialog = errorDialog()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        host.idle()
        assertFalse(dialog.isShowing)
        assertTrue(countries.isFinishing)
    }

    @Test
    fun splashClosesWithoutAConnection() {
        host.startBackend()
        // Because it is sent before launch, the sticky disconnected state is already held when the
        // splash starts.
        host.broadcastConnectivity(false)
        val splash = host.launch()
        errorDialog()
        assertTrue(splash.isFinishing)
        assertNull(host.nextStartedIntent())
    }

    @Test
    fun splashMovesOnWhenTheConnectionComesBack() {
        host.startBackend()
        val splash = host.launch()
        // Once the premium state is known, no screen has been asked for, since no connectivity
        // broadcast has been sent yet.
        assertEquals(false, host.knownPremiumState(splash))
        assertNull(host.nextStartedIntent())
        host.broadcastConnectivity(true)
        assertTrue(host.followNextActivity() is CountriesScreen)
    }

    @Test
    fun freeUserBackAfterMoreThanFiveSecondsRestartsFromTheSplash() {
        val countries = host.launchPastSplash()
        assertEquals(false, host.knownPremiumState(countries))
        // Exactly five seconds is not more than five, so the screen stays.
        leaveAndComeBack(Duration.ofSeconds(5))
        assertFalse(countries.isFinishing)
        assertNull(host.nextStartedIntent())

        // Six seconds crosses the limit, so the screen finishes and asks for the splash.
        leaveAndComeBack(Duration.ofSeconds(6))
        assertTrue(countries.isFinishing)
        val restart = host.nextStartedIntent()!!
        assertEquals(SplashScreen::class.java.name, restart.component!!.className)
        val freshTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(freshTask, restart.flags and freshTask)
    }

    @Test
    fun premiumUserIsNotSentBackToTheSplash() {
        KinAppManager.setTestPurchase(storePurchase())
        val webcams = host.launchPastSplash()
        assertEquals(true, host.knownPremiumState(webcams))
        // A minute away, well past five seconds, still leaves the premium screen in place.
        leaveAndComeBack(Duration.ofMinutes(1))
        assertFalse(webcams.isFinishing)
        assertNull(host.nextStartedIntent())
    }
}
