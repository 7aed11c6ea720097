/*
 * Loads webcams and filters them by the chosen type, publishing the list, a loading flag and any
 * failure through LiveData. loadWebcams clears state on the main thread, fetches and filters on
 * the IO dispatcher, then stores the result back on the main thread. Both coroutines run under the
 * inherited job.
 */
package fr.valviren.ui.webcams

import android.arch.lifecycle.MutableLiveData
import com.crashlytics.android.Crashlytics
import fr.valviren.Application
import fr.valviren.BaseViewModel
import fr.valviren.R
import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.WebcamRepository
import fr.valviren.domain.data.webcam.Webcam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModel(
    app: Application,
    purchases: LoginProvider,
    private val bookmarks: BookmarkRepository,
    private val webcamRepository: WebcamRepository
) : BaseViewModel(app, purchases) {

    val webcams = MutableLiveData<List<Webcam>>().apply { value = emptyList() }
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable?>().apply { value = null }

    /**
     * Filter ids other than the four known ones keep every webcam. The country match ignores case,
     * so "fr" selects "FR", and a null parameter selects none.
     */
    fun loadWebcams(filterType: Int, filterParameter: String?) {
        this.loading.value = true
        this.webcams.value = emptyList()

        GlobalScope.launch(Dispatchers.Main + job) {
            val webcams = withContext(Dispatchers.IO + job) {
                try {
                    webcamRepository.getWebcams().filter {
                        when (filterType) {
                            R.id.webcam_filter_type_all -> true
                            R.id.webcam_filter_type_bookmarked -> bookmarks.isBookmarked(it.externalId)
                            R.id.webcam_filter_type_country -> it.countryCode.toUpperCase() == filterParameter?.toUpperCase()
                            R.id.webcam_filter_type_trending -> it.isHighlighted
                            else -> true
                        }
                    }
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                    // Posted because this runs off the main thread
                    this@ViewModel.error.postValue(e)
                    // A failed load still clears the loading flag and shows an empty list.
                    emptyList<Webcam>()
                }
            }

            this@ViewModel.loading.value = false
            this@ViewModel.webcams.value = webcams
        }
    }
}
