package fr.valviren.ui.splash

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import timber.log.Timber
import fr.valviren.BaseActivity
import fr.valviren.R
import fr.valviren.ResourceIds.ViewIds
import fr.valviren.utils.AppConfig
import fr.valviren.utils.extensions.toUrl
import org.koin.android.viewmodel.ext.android.viewModel

internal class Activity : BaseActivity() {

    override val viewModel by viewModel<ViewModel>()

    override val screenName = "SplashScreen"

    private var consentStatus: ConsentStatus? = null

    // if pendingIntent != null, we have the data to launch Main Activity but waiting for ads
    private var pendingIntent: Intent? = null

    // if true, we can launch Main Activity
    private var adDismissed = false

    /**
     * Lazy, so adListener, declared below, is already set when this runs; it is built on the first
     * load attempt.
     */
    private val interstitialAd by lazy {
        InterstitialAd(this).apply {
            adUnitId = AppConfig.interstitialAdUnitId
            adListener = this@Activity.adListener
        }
    }

    private val adListener: AdListener = object : AdListener() {
        // A failed load counts as dismissed, so the splash never waits on an ad that will not
        // come.
        override fun onAdFailedToLoad(errorCode: Int) {
            adDismissed = true
            showAdOrProceed()
        }

        override fun onAdLoaded() {
            // the ad was loaded, and now is the time to show it,
            // but only if the user is not premium
            if (premiumState != true) {
                interstitialAd.show()
            }
        }

        override fun onAdClosed() {
            adDismissed = true
            showAdOrProceed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        showVersion()
        requestConsentInfo()

        // the next intent may be null, only proceed once it is available
        viewModel.nextIntent.observe(this, Observer {
            if (it != null) {
                // Kept until consent and ads are settled; showAdOrProceed decides when to use it.
                pendingIntent = it
                showAdOrProceed()
            }
        })
    }

    private fun requestConsentInfo() {
        ConsentInformation.getInstance(this).apply {
            val publisherId = arrayOf(AppConfig.publisherId)
            requestConsentInfoUpdate(publisherId, object : ConsentInfoUpdateListener {
                override fun onConsentInfoUpdated(cs: ConsentStatus) {
                    // Only where the location is EEA or unknown can the status stay UNKNOWN and
                    // open the consent form.
                    this@Activity.consentStatus = when {
                        // in the EEA, respect the user's consent choices
                        isRequestLocationInEeaOrUnknown -> cs
                        // not in EEA - show personalized ads
                        else -> ConsentStatus.PERSONALIZED
                    }
                    showAdOrProceed()
                }

                override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                    if (Timber.treeCount() > 0) {
                        Timber.i(null as Throwable?, errorDescription)
                    }
                    // Falling back to NON_PERSONALIZED lets the flow continue and makes ad
                    // requests carry the npa flag.
                    this@Activity.consentStatus = ConsentStatus.NON_PERSONALIZED
                    showAdOrProceed()
                }
            })
        }
    }

    override fun onPremiumActivated() {
        super.onPremiumActivated()
        showAdOrProceed()
    }

    override fun onPremiumDeactivated() {
        super.onPremiumDeactivated()
        showAdOrProceed()
    }

    override fun onStart() {
        super.onStart()
        animateLogo()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.setFormat(PixelFormat.RGBA_8888)
    }

    /**
     * Called from every async source (intent, consent, premium, ad); each call advances as far as
     * the current state allows, so repeated calls are expected.
     */
    private fun showAdOrProceed() {
        when (premiumState) {
            true -> // no need for ads or consent collection, move on to the main screen
                launchMain()
            false ->
                // the consent collection has not been performed, ask the user for consent
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    showConsentForm()
                } else if (adDismissed) {
                    launchMain()
                } else if (consentStatus != null && !interstitialAd.isLoading) {
                    // No ad is asked for before consent is known, as the request carries it; the
                    // isLoading check keeps repeated calls from starting a second load.
                    interstitialAd.loadAd(buildAdRequest())
                }
            null -> Unit // premium state not known yet, do nothing now
        }
    }

    private fun showConsentForm() {
        // Declared before assignment so the listener can reach the built form; load() runs only
        // after it is set, so show() sees it.
        var consentForm: ConsentForm? = null
        consentForm = ConsentForm.Builder(this, "http://www.app-site.example/charte-de-confidentialite.html".toUrl())
                .withListener(object : ConsentFormListener() {
                    override fun onConsentFormLoaded() {
                        // consent form loaded successfully on ConsentForm.load()
                        // display the consent form
                        consentForm?.show()
                    }

                    override fun onConsentFormOpened() {
                        // consent form was displayed
                    }

                    override fun onConsentFormClosed(
                            status: ConsentStatus,
                            userPrefersAdFree: Boolean) {
                        // An ad-free choice leaves consentStatus unchanged, so a later call while
                        // not premium opens the form again.
                        if (userPrefersAdFree) {
                            showPremiumDialog()
                        } else {
                            consentStatus = status
                            showAdOrProceed()
                        }
                    }

                    override fun onConsentFormError(errorDescription: String?) {
                        if (Timber.treeCount() > 0) {
                            Timber.i(null as Throwable?, errorDescription ?: "Consent collection error")
                        }
                        consentStatus = ConsentStatus.NON_PERSONALIZED
                        showAdOrProceed()
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build()
        consentForm?.load()
    }

    private fun buildAdRequest(): AdRequest {
        val extras = Bundle().apply {
            if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                // npa=1 asks AdMob for non-personalized ads; any other status sends no extra.
                putString("npa", "1")
            }
        }
        return AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
    }

    @SuppressLint("SetTextI18n")
    private fun showVersion() = findViewById<TextView>(ViewIds.version).run {
        text = "v4.1.0.96"
    }

    /**
     * Retries the splash loading once connectivity returns.
     */
    override fun onConnectionRestored() {
        viewModel.launchSplash()
    }

    override fun onConnectionErrorShown() {
        finish()
    }

    private fun launchMain() {
        appResetWatcher.reset()
        // Without a pending intent nothing is launched; this runs again once the intent arrives.
        // The intent is used once, so a later call does not start the next screen again.
        pendingIntent?.also {
            pendingIntent = null
            // The splash is finished before starting the next screen, so back does not return to
            // it.
            finish()
            it.action = Intent.ACTION_MAIN
            it.addCategory(Intent.CATEGORY_LAUNCHER)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(it)
        }
    }

    private fun animateLogo() {
        findViewById<ImageView>(ViewIds.logo).apply {
            // Hidden before the animation starts so the logo does not show at full opacity first;
            // onStart replays this on every return.
            alpha = 0f
        }

        val set = AnimatorSet().apply {
            // AnimatorSet.setDuration applies to every child, so all four animations run 3000 ms
            // despite their own durations.
            duration = 3000L
            interpolator = DecelerateInterpolator()
        }

        val translation = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.logo), "translationY", 0f, -30f).apply {
            duration = 1200 * 2L
        }

        val fadeIn = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.logo), "alpha", 0f, 1f).apply {
            duration = 1200 * 2L
        }

        val progressBar = ObjectAnimator.ofFloat(findViewById<ProgressBar>(ViewIds.progressBar), "alpha", 0f, .3f).apply {
            duration = 1200L
        }

        val version = ObjectAnimator.ofFloat(findViewById<TextView>(ViewIds.version), "alpha", 0f, .3f).apply {
            duration = 500L
        }

        set.playTogether(translation, fadeIn, progressBar, version)
        set.start()
    }
}
