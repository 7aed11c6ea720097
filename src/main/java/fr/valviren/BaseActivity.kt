/*
 * Abstract base activity that wires injected purchase, analytics and session-timeout services into
 * the Android lifecycle. In onCreate it observes the subclass's view model for connectivity and
 * purchase state. onResume refreshes purchases and logs a screen view, and onStart and onPause
 * hand the activity to the session watcher. Purchase state flows through updatePremiumState into
 * subclass hooks and a menu rebuild.
 */
package fr.valviren

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.view.MenuItem
import com.crashlytics.android.Crashlytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import fr.valviren.domain.LoginProvider
import fr.valviren.utils.SessionTimeout
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.koin.core.KoinComponent
import org.koin.core.inject

@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity(), KoinComponent {
    protected val purchases: LoginProvider by inject()
    protected val tracker: Tracker by inject()
    protected val appResetWatcher: SessionTimeout by inject()

    protected abstract val viewModel: BaseViewModel

    abstract val screenName: String

    /**
     * Null until the first purchasedLiveData emission; only updatePremiumState writes it.
     */
    var premiumState: Boolean? = null
        private set

    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Crashlytics.setString("CurrentActivity", javaClass.toString())
        // Null connectivity values are dropped; non-null ones reach onConnectionStateChanged.
        viewModel.connectivityLiveData.observe(this, Observer {
            it?.let { onConnectionStateChanged(it) }
        })
        // Null is forwarded too, resetting premiumState without firing either premium hook.
        viewModel.purchasedLiveData.observe(this, Observer {
            updatePremiumState(it)
        })
    }

    override fun onStart() {
        super.onStart()
        appResetWatcher.checkSession(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up purchase changes made while the activity was in the
        // background.
        viewModel.refreshPurchases()
        trackScreen()
    }

    override fun onPause() {
        // The watcher is told about the stop before the superclass pause runs.
        appResetWatcher.markStopped(this)
        super.onPause()
    }

    private fun trackScreen() {
        tracker.run {
            setScreenName(screenName)
            send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A true result means the purchase provider consumed it, so purchases are re-read and the
        // superclass never sees the result.
        if (purchases.handleActivityResult(requestCode, resultCode, data)) {
            viewModel.refreshPurchases()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returning true marks the premium menu item as handled; other items fall through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        R.id.buyPremium -> {
            tracker.run {
                setScreenName(screenName)
                send(HitBuilders.EventBuilder("ui_action", "go_premium_menu_button")
                        .build())
            }
            showPremiumDialog(); true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Runs once when the class is first loaded, whereas the instance init block runs on every
         * construction.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    private fun updatePremiumState(p: Boolean?) {
        premiumState = p
        // The menu is invalidated for true, false and null alike, so the options menu is rebuilt
        // after every emission.
        if (p == true) onPremiumActivated()
        else if (p == false) onPremiumDeactivated()
        invalidateOptionsMenu()
    }

    protected open fun onConnectionStateChanged(connection: Boolean) {
        if (connection) {
            onConnectionRestored()
        } else {
            // The dialog cannot be cancelled, so the user must choose. Try again only dismisses it
            // and waits for the next connectivity emission. Quit finishes the activity.
            alert(Appcompat) {
                isCancelable = false
                titleResource = R.string.error_no_data_connection_available
                positiveButton(R.string.try_again) {
                    it.dismiss()
                }
                negativeButton(R.string.quit) {
                    it.dismiss()
                    finish()
                }
            }.show()
            // Called right after the dialog is shown, before the user picks a button.
            onConnectionErrorShown()
        }
    }

    protected open fun onConnectionRestored() {}
    protected open fun onConnectionErrorShown() {}

    /**
     * The monthly button calls attach and the yearly button calls detach on the purchase provider,
     * each with this activity.
     */
    protected open fun showPremiumDialog() {
        alert {
            title = getString(R.string.premium_title)
            message = getString(R.string.premium_teaser)
            neutralPressed(R.string.monthly_subscription) {
                purchases.attach(this@BaseActivity)
            }
            positiveButton(R.string.yearly_subscription) {
                purchases.detach(this@BaseActivity)
            }
        }.show()
    }

    protected open fun onPremiumActivated() {}
    protected open fun onPremiumDeactivated() {}
}
