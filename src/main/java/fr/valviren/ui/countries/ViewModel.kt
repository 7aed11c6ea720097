/*
 * Loads the country list from WebcamRepository and publishes it as LiveData for the activity,
 * together with a loading flag and the last error. loadCountries first posts loading true and an
 * empty list. It then fetches on the IO dispatcher and, back on Main, posts the result and loading
 * false.
 */
package fr.valviren.ui.countries

import android.arch.lifecycle.MutableLiveData
import com.crashlytics.android.Crashlytics
import fr.valviren.Application
import fr.valviren.BaseViewModel
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.WebcamRepository
import fr.valviren.domain.data.webcam.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModel(
        app: Application,
        purchases: LoginProvider,
        private val webcamRepository: WebcamRepository) : BaseViewModel(app, purchases) {

    val countries = MutableLiveData<List<Country>>().apply { value = listOf() }
    val loading = MutableLiveData<Boolean>()

    val error = MutableLiveData<Throwable>().apply { value = null }

    fun loadCountries() {
        loading.postValue(true)
        countries.postValue(listOf())

        GlobalScope.launch(Dispatchers.Main + job) {
            val newCountries = withContext(Dispatchers.IO + job) {
                try {
                    webcamRepository.getCountries()
                } catch (ex: Exception) {
                    Crashlytics.logException(ex)
                    error.postValue(ex)
                    listOf<Country>()
                }
            }

            countries.postValue(newCountries)
            loading.postValue(false)
        }
    }
}
