/*
 * Starts the app's process-wide services once at launch: crash reporting, Koin dependency
 * injection with four modules, ThreeTen date-time support, analytics and mobile ads. It also
 * passes the system's memory-pressure callbacks to Glide, so its image caches shrink or empty.
 */
package fr.valviren

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.analytics.GoogleAnalytics

import io.fabric.sdk.android.Fabric

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

import fr.valviren.utils.AppConfig
import com.bumptech.glide.Glide
import fr.valviren.utils.di.applicationModule
import fr.valviren.utils.di.networkModule
import fr.valviren.utils.di.repositoryModule
import fr.valviren.utils.di.viewModelModule

class Application : android.support.multidex.MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        // Crashlytics
        Fabric.with(this, Crashlytics.Builder()
                .core(CrashlyticsCore.Builder().disabled(false).build())
                .build())

        // DI
        startKoin {
            // Gives the modules the Context they need to build Android-dependent objects.
            androidContext(this@Application)
            modules(listOf(applicationModule, viewModelModule, networkModule, repositoryModule))
        }

        // Loads the time-zone data for the threetenabp library before any date code runs.
        com.jakewharton.threetenabp.AndroidThreeTen.init(this)

        // Google analytics
        GoogleAnalytics.getInstance(this).setDryRun(false)

        // Ads
        MobileAds.initialize(this, AppConfig.bannerAdUnitId)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the level through, so Glide trims more as memory pressure grows.
        Glide.get(this).trimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }
}
