/*
 * Holds what one Robolectric run needs across screens: the app, a controller for each activity
 * started, and the backend server. Tests call startBackend and broadcastConnectivity before
 * launch, then drive the main looper with idle or runUntil. Robolectric only queues the activities
 * the app asks for; they run once start or followNextActivity picks them up. close undoes all of
 * this and must run after each run so the next one starts clean.
 */
package fr.valviren

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import fr.valviren.stubs.backend.BackendServer
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The host's part of running the app under Robolectric, shared by the launcher and the tests: the
 * backend stand-in on 127.0.0.1, the system's sticky connectivity broadcast, running the main
 * looper, and starting each activity that the app starts.
 */
class AppHost {
    /**
     * The app's own Application class, as created by Robolectric.
     */
    val app: Application get() = RuntimeEnvironment.getApplication() as Application
    /**
     * Kept in start order. close destroys them in reverse, and tests take the last one as the
     * screen on top.
     */
    val controllers = mutableListOf<ActivityController<out Activity>>()
    private var backend: BackendServer? = null

    /** Starts the backend stand-in and points the app's base URL setting at it. */
    fun startBackend(): BackendServer = BackendServer.start(0).also {
        backend = it
        System.setProperty(BackendServer.URL_PROPERTY, it.baseUrl)
    }

    /** The system's sticky connectivity broadcast, as a device sends it when the network changes. */
    fun broadcastConnectivity(connected: Boolean) {
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        val info = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state)
        // Removing the old sticky first means only this state is held, so a receiver that
        // registers later gets the latest one.
        app.removeStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected))
        // Delivers the broadcast to the receivers that are already registered.
        idle()
    }

    /** Runs what is due on the main looper. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, letting background work finish, until [done] holds or time runs out. */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return true
            // The deadline is checked after done, so a zero timeout still runs one round. With the
            // default 10000 ms and 20 ms sleeps, that is at most about 500 rounds.
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Starts an activity as the system does for [intent]: created, started, resumed and visible. */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup() takes the activity through create, start, resume and visible in one call.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers += controller
        idle()
        return controller.get()
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** The next activity that the app asked the system to start, if any; not started yet. */
    fun nextStartedIntent(): Intent? = shadowOf(app).nextStartedActivity

    /** Waits until the app asks for another activity, then starts it. */
    fun followNextActivity(timeoutMs: Long = 10_000): Activity? {
        var next: Intent? = null
        // Returns null and starts nothing when no intent arrives within the timeout.
        runUntil(timeoutMs) { next = nextStartedIntent(); next != null }
        return next?.let { start(it) }
    }

    /** Ends what a run left behind: the activities, the backend and Koin. */
    fun close() {
        // Reverse order ends the later screens first, and activities the app has already destroyed
        // are skipped.
        controllers.reversed().forEach { c -> if (!c.get().isDestroyed) c.pause().stop().destroy() }
        backend?.stop()
        System.clearProperty(BackendServer.URL_PROPERTY)
        // Stopping Koin lets the next run's Application start it again.
        stopKoin()
    }
}
