/*
 * Base view model that gives screens connectivity updates and a purchase flag. At creation, and on
 * each refreshPurchases call, the flag is reset to null, signIn runs on an IO thread, and the
 * result is set on the main thread. All of these coroutines share one Job, which onCleared
 * cancels.
 */
package fr.valviren

import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import fr.valviren.domain.LoginProvider
import fr.valviren.utils.ConnectivityLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel(app: Application, private val purchases: LoginProvider) : AndroidViewModel(app) {

    val connectivityLiveData = ConnectivityLiveData(app)
    val purchasedLiveData = MutableLiveData<Boolean?>()

    protected val job = Job()
    protected val app by lazy { getApplication<Application>() }

    init {
        purchasedLiveData.setValue(null)
        refreshPurchases()
    }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun refreshPurchases() {
        // While signIn runs, null means the check is still pending. Because setValue is used here
        // and in init, the caller must be on the main thread.
        purchasedLiveData.setValue(null)

        GlobalScope.launch(Dispatchers.Main + job) {
            val purchased = withContext(Dispatchers.IO) {
                purchases.signIn()
            }
            // This line runs on Dispatchers.Main, which is why setValue is allowed here.
            purchasedLiveData.setValue(purchased)
        }
    }
}
