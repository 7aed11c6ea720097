/*
 * Shows webcams either as a two-column grid or on a map, filtered to all, trending, bookmarked or
 * one country. The view model's webcams, loading and error streams drive the screen. Each new list
 * is sorted by city and title off the main thread, then given to both the grid adapter and the map
 * view. The display mode and filter sit in two fields. onCreate reads them from saved state or the
 * launching intent, onResume applies them to the toolbar and pager, and onSaveInstanceState writes
 * them back. Each lifecycle callback is forwarded to the map view.
 */
package fr.valviren.ui.webcams

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.design.internal.NavigationMenu
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import jp.wasabeef.recyclerview.animators.SlideInRightAnimator

import fr.valviren.BaseActivity
import fr.valviren.R
import fr.valviren.domain.SettingsRepository
import fr.valviren.domain.data.webcam.Webcam
import fr.valviren.domain.data.webcam.getCountryName
import fr.valviren.ui.countries.createActivityIntent
import fr.valviren.ui.settings.createIntent
import fr.valviren.ui.webcam.createIntent
import fr.valviren.utils.AppConfig
import fr.valviren.utils.GridSpacingItemDecoration
import fr.valviren.utils.extensions.dpToPx
import fr.valviren.utils.extensions.fadeIn
import fr.valviren.utils.extensions.fadeOut

import io.github.yavski.fabspeeddial.FabSpeedDial

import kotlinx.android.synthetic.main.activity_webcams.*

import timber.log.Timber

import java.net.UnknownHostException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.coroutines.experimental.asReference
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject

class Activity : BaseActivity() {
    override val viewModel: ViewModel by viewModel()
    private val settings: SettingsRepository by inject()

    /**
     * Holds a menu item id, nav_list or nav_map. It picks the pager page and decides which view
     * getCurrentView fades.
     */
    private var displayMode = R.id.nav_list
    /**
     * The first value is a filter type id. The second is the parameter used only by the country
     * filter, and is empty for the other filters.
     */
    private var filterPair = Pair(R.id.webcam_filter_type_all, "")

    /**
     * Taps in the grid and on the map both end in onWebcamSelected.
     */
    private val webcamAdapter = WebcamAdapter {
        onWebcamSelected(it)
    }

    /**
     * For example, a country filter with "FR" gives "WebcamBrowser/Country-FR", and an unknown
     * type gives "WebcamBrowser/?".
     */
    override val screenName get() = "WebcamBrowser/${filterTitle()}"

    private fun filterTitle(): String = when (filterPair.first) {
        R.id.webcam_filter_type_country -> "Country-${filterPair.second}"
        R.id.webcam_filter_type_all -> "All"
        R.id.webcam_filter_type_trending -> "Trending"
        R.id.webcam_filter_type_bookmarked -> "Bookmarks"
        else -> "?"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webcams)

        setSupportActionBar(mainToolbar)

        // Null lists and null loading values are ignored. Errors are passed on even when null, and
        // showErrorSnackbar then drops them.
        viewModel.webcams.observe(this, Observer<List<Webcam>?> {
            it?.let { showWebcamList(it) }
        })
        viewModel.loading.observe(this, Observer {
            it?.let { setLoading(it) }
        })
        viewModel.error.observe(this, Observer {
            showErrorSnackbar(it)
        })

        collection.adapter = webcamAdapter
        // The span count of 2 here must match the 2 given to the spacing decoration below, or the
        // gaps are computed for the wrong column count.
        collection.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        collection.addItemDecoration(GridSpacingItemDecoration(2, 8.dpToPx(), true))
        collection.itemAnimator = SlideInRightAnimator()

        filterButton.setMenuListener(object : FabSpeedDial.MenuListener {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.filter_all -> {
                        applyFilter(R.id.webcam_filter_type_all)
                    }
                    R.id.filter_bookmarked -> {
                        // Only a premiumState of exactly true opens bookmarks. False or null shows
                        // the premium dialog instead.
                        if (premiumState == true) {
                            applyFilter(R.id.webcam_filter_type_bookmarked)
                        } else {
                            showPremiumDialog()
                        }
                    }
                    R.id.filter_country -> {
                        // The empty parameter makes applyFilter open the country picker instead of
                        // filtering at once.
                        applyFilter(R.id.webcam_filter_type_country, "")
                    }
                    R.id.filter_trending -> {
                        applyFilter(R.id.webcam_filter_type_trending)
                    }
                    else -> {
                        // Any dial item not listed here throws, so a new entry in the filter menu
                        // needs its own branch.
                        throw IllegalArgumentException("Unknown webcam filter")
                    }
                }
                return true
            }

            override fun onMenuClosed() {
            }

            override fun onPrepareMenu(navMenu: NavigationMenu?): Boolean {
                return true
            }
        })

        swipeRefresh.setOnRefreshListener {
            loadWebcams()
        }

        webcamsUiContainer.adapter = ChildPagerAdapter()
        // With the pager disabled, pages change only through setDisplayMode.
        webcamsUiContainer.isEnabled = false

        mapView.onCreate(savedInstanceState)
        mapView.onWebcamSelected = { onWebcamSelected(it) }

        // Saved state wins over the intent, so a recreated activity keeps the last choice rather
        // than the launch extras.
        if (savedInstanceState != null) {
            displayMode = savedInstanceState.getInt("displayMode", R.id.nav_list)
            filterPair = Pair(
                savedInstanceState.getInt("filterType", R.id.webcam_filter_type_all),
                savedInstanceState.getString("filterParam") ?: ""
            )
        } else {
            displayMode = readDisplayModeFromIntent()
            filterPair = readFilterFromIntent()
        }

        // The fetch starts here. onResume later calls applyFilter with refresh=false, so the same
        // filter is not fetched twice.
        loadWebcams()
    }

    /**
     * Reads the same keys as onCreate. This runs before onResume, so onResume applies the restored
     * values.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.let {
            displayMode = it.getInt("displayMode", R.id.nav_list)
            filterPair = Pair(
                it.getInt("filterType", R.id.webcam_filter_type_all),
                it.getString("filterParam") ?: ""
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        mapView.onSaveInstanceState(outState)
        outState?.let {
            it.putInt("displayMode", displayMode)
            it.putInt("filterType", filterPair.first)
            it.putString("filterParam", filterPair.second)
        }
        // The map writes its state into the same bundle before the activity adds its three keys.
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()

        // Reapplying both fields keeps the toolbar, menu and pager in step, whether the values
        // came from the intent, saved state or the picker result.
        setDisplayMode(displayMode)
        applyFilter(filterPair.first, filterPair.second, refresh = false)
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.webcam_browser, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (Timber.treeCount() > 0) {
            Timber.i("Display mode is ${displayMode} (nav_map=${R.id.nav_map}, nav_list=${R.id.nav_list})")
        }

        // Each item is shown only when its mode is not in use: in map mode only the list item is
        // visible. A displayMode that is neither id hides both items.
        menu?.findItem(R.id.nav_list)?.isVisible = displayMode == R.id.nav_map
        menu?.findItem(R.id.nav_map)?.isVisible = displayMode == R.id.nav_list

        // The buy item is hidden only when premiumState is true, so a null state still shows it.
        menu?.findItem(R.id.buyPremium)?.isVisible = premiumState != true

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.nav_list -> {
                setDisplayMode(R.id.nav_list)
            }
            R.id.nav_map -> {
                setDisplayMode(R.id.nav_map)
            }
            R.id.settings -> {
                startActivity(createIntent())
            }
        }

        // super is still called after the item is handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 33447 must match the request code used in applyFilter. A result with no code falls back
        // to "FR"; the country's webcams load here and onResume then applies the new filter.
        if (requestCode == 33447 && resultCode == RESULT_OK) {
            val countryCode = data?.getStringExtra("result.countryCode") ?: "FR"
            filterPair = Pair(R.id.webcam_filter_type_country, countryCode)
            loadWebcams()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPremiumDeactivated() {
        showAd()
    }

    private fun showAd() {
        // Clearing first stops repeated calls from stacking banners. A state that is null or true
        // leaves the placeholder empty.
        adPlaceholder.removeAllViews()

        if (premiumState == false) {
            adPlaceholder.addView(AdView(this@Activity).apply {
                adSize = AdSize.SMART_BANNER
                adUnitId = AppConfig.bannerAdUnitId
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                loadAd(AdRequest.Builder().build())
            })

            adPlaceholder.fadeIn().start()
        }
    }

    private fun loadWebcams() {
        viewModel.loadWebcams(filterPair.first, filterPair.second)
    }

    private fun readFilterFromIntent(): Pair<Int, String> {
        val intent = getIntent()

        val filterIndex = intent.getIntExtra(
            "fr.valviren.WebcamBrowserFilter",
            settings.filterType
        )
        val filterParam = intent.getStringExtra("fr.valviren.WebcamBrowserFilter.Parameter") ?: settings.filterParam

        // A filter type of 0, from the extra or from settings, means all and drops the parameter.
        // For example, (0, "DE") becomes (webcam_filter_type_all, "").
        return Pair(
            if (filterIndex != 0) filterIndex else R.id.webcam_filter_type_all,
            if (filterIndex == 0) "" else filterParam
        )
    }

    private fun readDisplayModeFromIntent(): Int {
        val intent = getIntent()
        val displayMode =
            intent.getIntExtra("fr.valviren.WebcamDisplayMode", settings.displayMode)
        // Any value other than the two mode ids, such as a stale stored id, falls back to the
        // list.
        return if (displayMode == R.id.nav_list || displayMode == R.id.nav_map) displayMode else R.id.nav_list
    }

    private fun setDisplayMode(mode: Int) {
        displayMode = mode
        // The mode is persisted only with premium. Otherwise the change lasts only as long as this
        // activity.
        if (premiumState == true) {
            settings.displayMode = displayMode
        }
        invalidateOptionsMenu()

        when (displayMode) {
            // Page 0 holds the grid and page 1 the map. An unknown mode leaves the page unchanged.
            R.id.nav_list -> webcamsUiContainer.currentItem = 0
            R.id.nav_map -> webcamsUiContainer.currentItem = 1
        }

        // displayMode is already updated, so the fade out and the fade in both act on the newly
        // chosen view.
        fadeOutView {
            fadeInView {}
        }
    }

    private fun applyFilter(filterType: Int, param: String = "", refresh: Boolean = true) {
        // A country filter with a blank parameter opens the picker with request code 33447.
        // filterPair stays unchanged until onActivityResult sets it.
        if (filterType == R.id.webcam_filter_type_country && param.isBlank()) {
            startActivityForResult(createActivityIntent(), 33447)
            return
        }
        filterPair = Pair(filterType, param)
        if (premiumState == true) {
            // Persisted after the picker branch, so a blank country parameter is never stored.
            settings.setFilter(filterType, param)
        }

        when (filterType) {
            R.id.webcam_filter_type_all -> setToolbarTitle(R.string.filter_all, R.drawable.ic_filter_all)
            R.id.webcam_filter_type_trending -> setToolbarTitle(R.string.filter_trending, R.drawable.ic_filter_trending)
            R.id.webcam_filter_type_bookmarked -> setToolbarTitle(R.string.filter_bookmarked, R.drawable.ic_filter_favourites)
            R.id.webcam_filter_type_country ->
                updateToolbar(getCountryName(param, getString(R.string.filter_country)), R.drawable.ic_filter_country)
            else -> setToolbarTitle(R.string.app_name, R.drawable.ic_filter_all)
        }

        // onResume passes false because it only restores the toolbar for a filter whose load has
        // already started.
        if (refresh) {
            loadWebcams()
        }
    }

    private fun setToolbarTitle(titleResId: Int, iconRes: Int) {
        updateToolbar(getString(titleResId), iconRes)
    }

    private fun updateToolbar(title: String, iconRes: Int) {
        mainToolbar.title = title
        mainToolbar.setNavigationIcon(iconRes)
        // Stores the title as a Crashlytics key, so crash reports carry the active filter.
        Crashlytics.setString("CurrentWebcamFilter", title)

        // Rebuilds the options menu so its items are evaluated again against premiumState and
        // displayMode.
        invalidateOptionsMenu()
    }

    private fun onWebcamSelected(webcam: Webcam) {
        if (premiumState == null) { // Hasn't been initialized yet
            // A tap made before the state is known only triggers a refresh. The user must tap
            // again to open the webcam.
            viewModel.refreshPurchases()
        } else {
            startActivity(createIntent(webcam.externalId, premiumState ?: false))
        }
    }

    private fun setLoading(loading: Boolean) {
        swipeRefresh.isRefreshing = loading
        // Hides the current view on every loading change. showWebcamList fades it back in once a
        // non-empty list has been sorted.
        fadeOutView {}
    }

    /**
     * Holds the running sort so that a newer list can cancel it.
     */
    private var sorting: Job? = null

    private fun showWebcamList(webcams: List<Webcam>) {
        // The unsorted list is shown at once, then replaced by the sorted one when the sort
        // finishes.
        webcamAdapter.setWebcams(webcams)
        val activityRef = asReference()
        // A newer list cancels the sort of the one before, so the last list given is the one shown.
        sorting?.cancel()
        sorting = GlobalScope.launch(Dispatchers.Main) {
            // Sorting runs on the IO dispatcher so large lists do not block the main thread. The
            // block resumes on Main to update the views.
            val sortedWebcams = withContext(Dispatchers.IO) {
                webcams.sortedWith(WebcamNameComparator())
            }

            // Resolves the activity reference before updating the views
            val ui = activityRef()

            webcamAdapter.setWebcams(sortedWebcams)
            mapView.webcams = sortedWebcams

            // An empty list leaves the view faded out after setLoading hid it.
            if (webcams.isNotEmpty()) {
                fadeInView {}
            }
        }
    }

    /**
     * Unknown modes fall back to the grid, like the fallback in readDisplayModeFromIntent.
     */
    private fun getCurrentView() = when (displayMode) {
        R.id.nav_list -> collection
        R.id.nav_map -> mapView
        else -> collection
    }

    private fun fadeOutView(action: (() -> Unit)?) {
        // With a null action, null is passed as the end action.
        getCurrentView()
            .fadeOut()
            .withEndAction(action?.let { FunctionRunnable(it) })
            .start()
    }

    private fun fadeInView(action: (() -> Unit)?) {
        getCurrentView()
            .fadeIn()
            .withEndAction(action?.let { FunctionRunnable(it) })
            .start()
    }

    private fun showErrorSnackbar(throwable: Throwable?) {
        if (throwable != null) {
            // Logs only when at least one Timber tree is planted.
            if (Timber.treeCount() > 0) {
                Timber.e(throwable, throwable.message ?: "unknown cause")
            }

            // The snackbar is anchored to the first child of the content root. If there is no
            // child, nothing is shown, but the error has already been logged.
            val root = findViewById<View>(android.R.id.content) as? ViewGroup
            root?.getChildAt(0)?.let { view ->
                val messageResId = if (throwable is UnknownHostException) {
                    R.string.error_server_not_available
                } else {
                    R.string.error_webcams_loading
                }
                Snackbar.make(view, messageResId, Snackbar.LENGTH_SHORT).show()
            }
        }
    }
}
