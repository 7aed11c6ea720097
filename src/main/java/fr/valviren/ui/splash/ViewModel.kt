package fr.valviren.ui.splash

import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import timber.log.Timber
import com.crashlytics.android.Crashlytics
import fr.valviren.Application
import fr.valviren.BaseViewModel
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.WebcamRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Our splash screen delays the launch of the app while initial data is loaded.
 * We also don't let the actual loaded data flow to the next step.
 */
class ViewModel(app: Application,
                purchases: LoginProvider,
                private val nextActivityPicker: NextActivityPicker,
                private val webcamRepository: WebcamRepository) :
        BaseViewModel(app, purchases) {

    val nextIntent: MutableLiveData<Intent> = MutableLiveData()

    fun launchSplash() {
        // Adding job to the context makes this coroutine its child, so cancelling job also stops
        // the splash work.
        GlobalScope.launch(Dispatchers.Main + job) {
            if (Timber.treeCount() > 0) {
                val start = System.currentTimeMillis()
                // load webcams
                GlobalScope.launch(coroutineContext + Dispatchers.IO) {
                    try {
                        webcamRepository.getWebcams()
                    } catch (e: Exception) {
                        Crashlytics.logException(e)
                    }
                }

                // Both launches take this coroutine's context, so they become its children, and
                // the join below waits for the longer of the load and 3 seconds.
                GlobalScope.launch(coroutineContext + Dispatchers.IO) {
                    // display the splash for at least 3 seconds
                    delay(3_000)
                }

                // wait for every child of this coroutine
                coroutineContext[Job]!!.children.forEach { it.join() }
                Timber.v(null as Throwable?, "WW-Time spent in splash : " + (System.currentTimeMillis() - start) + " ms")
            }
            // The next screen is picked on IO even when the branch above is skipped.
            nextIntent.setValue(withContext(Dispatchers.IO) {
                nextActivityPicker.pickNextActivity(app)
            })
        }
    }
}
