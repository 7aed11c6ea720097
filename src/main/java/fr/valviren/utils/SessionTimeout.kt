package fr.valviren.utils

import timber.log.Timber
import fr.valviren.BaseActivity
import fr.valviren.ui.splash.Activity
import fr.valviren.ui.splash.buildLaunchIntent

/**
 * A class to hold data about a session that has been stopped in the app.
 */
class SessionTimeout {

    /**
     * TIMEOUT_INTERVAL_SECONDS is compared in milliseconds below: 5 becomes 5000 ms, so a stop of
     * 6 s restarts from splash.
     */
    companion object {
        /**
         * Time interval, in seconds, after which the app should start from splash screen again.
         */
        private const val TIMEOUT_INTERVAL_SECONDS = 5
    }

    /* Time of the last stop, in ms. -1 means no stopping. */
    private var stopTimeMillis: Long = -1

    private fun elapsedMillis() = System.currentTimeMillis() - stopTimeMillis

    fun checkSession(activity: BaseActivity) {
        // Only an explicit true skips the check; a null premiumState is treated as not premium.
        // These early returns leave stopTimeMillis untouched.
        if (activity.premiumState == true) return

        if (activity is Activity) {
            return
        }

        // A value of -1 means markStopped was not called since the last check, so there is nothing
        // to measure.
        if (stopTimeMillis > 0) {
            if (Timber.treeCount() > 0)
                Timber.v(null as Throwable?, "Elapsed time since last stop: ${(elapsedMillis() / 1000).toInt()}s")
            if (elapsedMillis() > TIMEOUT_INTERVAL_SECONDS * 1000) {
                if (Timber.treeCount() > 0)
                    Timber.v(null as Throwable?, "We should start from splash again. Bye bye current activity.")
                reset()
                activity.apply {
                    finish()
                    startActivity(buildLaunchIntent())
                }
            }
        }
        // Cleared after every check, so one stop triggers at most one restart.
        stopTimeMillis = -1
    }

    fun markStopped(activity: BaseActivity) {
        stopTimeMillis = System.currentTimeMillis()
    }

    fun reset() {
        stopTimeMillis = -1
    }
}
