/*
 * Shows the country list from the ViewModel in a RecyclerView, and either returns the picked
 * country to the caller or opens it. onStart and a pull-to-refresh both call loadCountries. The
 * ViewModel's countries, loading and error LiveData drive the sorted list, the refresh spinner and
 * a Snackbar. Every new list is sorted off the main thread before it reaches CountryAdapter, and
 * onPremiumDeactivated adds an ad banner.
 */
package fr.valviren.ui.countries

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import jp.wasabeef.recyclerview.animators.SlideInRightAnimator
import fr.valviren.BaseActivity
import fr.valviren.BaseViewModel
import fr.valviren.R
import fr.valviren.domain.data.webcam.Country
import fr.valviren.ui.webcams.createCountryIntent
import fr.valviren.utils.AppConfig
import fr.valviren.utils.GridSpacingItemDecoration
import fr.valviren.utils.extensions.dpToPx
import fr.valviren.utils.extensions.fadeIn
import fr.valviren.utils.extensions.hasCallingActivity
import kotlinx.android.synthetic.main.activity_countries.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import org.jetbrains.anko.coroutines.experimental.asReference
import org.koin.android.viewmodel.ext.android.viewModel

class Activity : BaseActivity() {

    override val screenName = "CountryBrowser"

    override val viewModel by viewModel<ViewModel>()
    /**
     * Passes onCountrySelected as the click callback, so every row tap lands there.
     */
    private val adapter = CountryAdapter(::onCountrySelected)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_countries)

        setSupportActionBar(mainToolbar)

        // Null values are skipped for countries and loading; null errors are handled in
        // showLoadError.
        viewModel.countries.observe(this, Observer { if (it != null) sortAndShow(it) })
        viewModel.loading.observe(this, Observer { if (it != null) setRefreshing(it) })
        viewModel.error.observe(this, Observer { showLoadError(it) })

        collection.adapter = adapter
        collection.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        collection.addItemDecoration(GridSpacingItemDecoration(1, 8.dpToPx(), true))
        collection.itemAnimator = SlideInRightAnimator()

        // A pull reloads through the ViewModel, which posts loading true and then false to stop
        // the spinner.
        swipeRefresh.setOnRefreshListener { viewModel.loadCountries() }
    }

    override fun onStart() {
        super.onStart()
        // Reloads each time the screen becomes visible, not only on creation, so coming back from
        // another screen refreshes the list.
        viewModel.loadCountries()
    }

    private fun onCountrySelected(country: Country) {
        // When hasCallingActivity is true, the screen acts as a picker: the code goes back under
        // the key result.countryCode with RESULT_OK, and this activity closes.
        if (hasCallingActivity) {
            val result = Intent().apply { putExtra("result.countryCode", country.countryCode) }
            setResult(RESULT_OK, result)
            finish()
        } else {
            startActivity(createCountryIntent(country.countryCode))
        }
    }

    override fun onPremiumDeactivated() {
        loadAdBanner()
    }

    private fun loadAdBanner() {
        // The placeholder is emptied on every call, so repeated calls leave at most one banner; a
        // new one is added only when premiumState equals false.
        adPlaceholder.removeAllViews()
        if (premiumState == false) {
            adPlaceholder.addView(AdView(this).apply {
                adSize = AdSize.SMART_BANNER
                adUnitId = AppConfig.bannerAdUnitId
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                loadAd(AdRequest.Builder().build())
            })
            adPlaceholder.fadeIn().start()
        }
    }

    private fun setRefreshing(refreshing: Boolean) {
        swipeRefresh.isRefreshing = refreshing
    }

    /**
     * Holds the pending sort so that sortAndShow can cancel it when a newer list arrives.
     */
    private var sorting: Job? = null

    // Sorts by localized name on the IO dispatcher; the activity is only held through a weak reference.
    // A newer list cancels the sort of the one before, so the last list given is the one shown.
    private fun sortAndShow(countries: List<Country>) {
        val ref = asReference()
        sorting?.cancel()
        sorting = GlobalScope.async(Dispatchers.Main) {
            val activity = ref()
            val sortedCountries = GlobalScope.async(Dispatchers.IO) {
                countries.sortedBy { it.getLocalizedName(activity) }
            }
            ref().adapter.replaceCountries(sortedCountries.await())
        }
    }

    private fun showLoadError(error: Throwable?) {
        // The error LiveData starts at null and the observer receives that value too, so null has
        // to be ignored here.
        if (error == null) return
        // Logs only when a Timber tree is planted.
        if (timber.log.Timber.treeCount() > 0) timber.log.Timber.v(null as Throwable?, "Error loading the countries: ${error.message}")

        val rootView = findViewById<View>(android.R.id.content) as? ViewGroup
        // The Snackbar anchors on the first child of the content view; if there is none, nothing
        // is shown.
        rootView?.getChildAt(0)?.let {
            Snackbar.make(it, R.string.error_countries_loading, Snackbar.LENGTH_SHORT).show()
        }
    }
}
