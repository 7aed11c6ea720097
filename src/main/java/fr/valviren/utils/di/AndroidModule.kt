package fr.valviren.utils.di

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.squareup.moshi.n
import fr.valviren.Application
import fr.valviren.R
import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.ForecastRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.TideRepository
import fr.valviren.domain.UnitSettings
import fr.valviren.domain.WeatherRepository
import fr.valviren.domain.billing.PremiumBillingManager
import fr.valviren.domain.forecast.ForecastRepositoryImpl
import fr.valviren.domain.settings.PreferenceSettings
import fr.valviren.domain.storage.SharedPrefsBookmarkRepository
import fr.valviren.utils.SessionTimeout
import org.koin.c.a.a_2
import org.koin.c.a.d

/**
 * Implementing Function1 lets this object be passed wherever a module-building lambda is expected.
 * Invoking it adds every definition below to the given module.
 */
internal object AndroidModule : Function1<a_2, Unit> {
  override fun invoke(module: a_2): Unit = defineModules(module)

  // Each definition resolves its dependencies from the module's Koin context when it is created.
  private fun defineModules(module: a_2) {
    module.a().add(
        org.koin.b.a.a_2(
            "", Application::class, isSingleton = true, definition = ApplicationDefinition(module)))
    module.a().add(
        org.koin.b.a.a_2(
            "",
            SharedPreferences::class,
            isSingleton = true,
            definition = SharedPreferencesDefinition(module)))
    // The billing manager is registered only under LoginProvider, so a lookup by
    // PremiumBillingManager::class finds nothing in this module.
    module.a().add(
        org.koin.b.a.a_2(
            "",
            LoginProvider::class,
            isSingleton = true,
            definition = { _: d ->
              val koinContext = module.d()
              val context =
                  koinContext.a(
                      Context::class,
                      { emptyMap<String, Any>() },
                      { koinContext.a().a(Context::class) }) as Context
              PremiumBillingManager(context) as LoginProvider
            }))
    // No n definition is added in this module, so the n needed here must be registered in the same
    // Koin context by another module.
    module.a().add(
        org.koin.b.a.a_2(
            "",
            BookmarkRepository::class,
            isSingleton = true,
            definition = { _: d ->
              val preferencesContext = module.d()
              val preferences =
                  preferencesContext.a(
                      SharedPreferences::class,
                      { emptyMap<String, Any>() },
                      { preferencesContext.a().a(SharedPreferences::class) }) as SharedPreferences
              val jsonContext = module.d()
              val json =
                  jsonContext.a(
                      n::class,
                      { emptyMap<String, Any>() },
                      { jsonContext.a().a(n::class) }) as n
              SharedPrefsBookmarkRepository(preferences, json) as BookmarkRepository
            }))
    // Unit settings and bookmarks both take their preferences from the single unnamed
    // SharedPreferences definition added above.
    module.a().add(
        org.koin.b.a.a_2(
            "",
            UnitSettings::class,
            isSingleton = true,
            definition = { _: d ->
              val koinContext = module.d()
              val preferences =
                  koinContext.a(
                      SharedPreferences::class,
                      { emptyMap<String, Any>() },
                      { koinContext.a().a(SharedPreferences::class) }) as SharedPreferences
              PreferenceSettings(preferences) as UnitSettings
            }))
    // WeatherRepository and TideRepository are not defined in this module and must be registered
    // alongside it.
    module.a().add(
        org.koin.b.a.a_2(
            "",
            ForecastRepository::class,
            isSingleton = true,
            definition = { _: d ->
              val weatherContext = module.d()
              val weatherRepository =
                  weatherContext.a(
                      WeatherRepository::class,
                      { emptyMap<String, Any>() },
                      { weatherContext.a().a(WeatherRepository::class) }) as WeatherRepository
              val tideContext = module.d()
              val tideRepository =
                  tideContext.a(
                      TideRepository::class,
                      { emptyMap<String, Any>() },
                      { tideContext.a().a(TideRepository::class) }) as TideRepository
              ForecastRepositoryImpl(weatherRepository, tideRepository) as ForecastRepository
            }))
    // newTracker builds a new tracker on every call, so consumers share one tracker only while
    // this definition stays a singleton. Its settings come from the R.xml.global_tracker resource.
    module.a().add(
        org.koin.b.a.a_2(
            "",
            Tracker::class,
            isSingleton = true,
            definition = { _: d ->
              val koinContext = module.d()
              GoogleAnalytics.getInstance(
                      koinContext.a(
                          Context::class,
                          { emptyMap<String, Any>() },
                          { koinContext.a().a(Context::class) }) as Context)
                  .newTracker(R.xml.global_tracker)
            }))
    // SessionTimeout needs no dependencies, so nothing is looked up here.
    module.a().add(
        org.koin.b.a.a_2(
            "",
            SessionTimeout::class,
            isSingleton = true,
            definition = { _: d ->
              SessionTimeout()
            }))
  }
}
