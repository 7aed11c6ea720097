package fr.valviren.utils.di

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.squareup.moshi.Moshi
import fr.valviren.Application
import fr.valviren.R
import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.ForecastRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.TideRepository
import fr.valviren.domain.SettingsRepository
import fr.valviren.domain.WeatherRepository
import fr.valviren.domain.billing.PremiumBillingManager
import fr.valviren.domain.forecast.ForecastRepositoryImpl
import fr.valviren.domain.settings.PreferenceSettings
import fr.valviren.domain.storage.SharedPrefsBookmarkRepository
import fr.valviren.utils.SessionTimeout
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.emptyParametersHolder

/**
 * Implementing Function1 lets this object be passed wherever a module-building lambda is expected.
 * Invoking it adds every definition below to the given module.
 */
internal object AndroidModule : Function1<Module, Unit> {
  override fun invoke(module: Module): Unit = defineModules(module)

  // Each definition resolves its dependencies from the module's Koin context when it is created.
  private fun defineModules(module: Module) {
    // Application and SharedPreferences are defined once, by applicationModule in Modules.kt.
    // The billing manager is registered only under LoginProvider, so a lookup by
    // PremiumBillingManager::class finds nothing in this module.
    module.single(
            definition = { _: DefinitionParameters ->
              val context =
                  getKoin().get<Context>(
                      Context::class,
                      null,
                      { emptyParametersHolder() })
              PremiumBillingManager(context) as LoginProvider
            })
    // No Moshi definition is added in this module, so the Moshi needed here must be registered in the same
    // Koin context by another module.
    module.single(
            definition = { _: DefinitionParameters ->
              val preferences =
                  getKoin().get<SharedPreferences>(
                      SharedPreferences::class,
                      null,
                      { emptyParametersHolder() })
              val json =
                  getKoin().get<Moshi>(
                      Moshi::class,
                      null,
                      { emptyParametersHolder() })
              SharedPrefsBookmarkRepository(preferences, json) as BookmarkRepository
            })
    // Unit settings and bookmarks both take their preferences from the single unnamed
    // SharedPreferences definition of applicationModule.
    module.single(
            definition = { _: DefinitionParameters ->
              val preferences =
                  getKoin().get<SharedPreferences>(
                      SharedPreferences::class,
                      null,
                      { emptyParametersHolder() })
              PreferenceSettings(preferences) as SettingsRepository
            })
    // WeatherRepository and TideRepository are not defined in this module and must be registered
    // alongside it.
    module.single(
            definition = { _: DefinitionParameters ->
              val weatherRepository =
                  getKoin().get<WeatherRepository>(
                      WeatherRepository::class,
                      null,
                      { emptyParametersHolder() })
              val tideRepository =
                  getKoin().get<TideRepository>(
                      TideRepository::class,
                      null,
                      { emptyParametersHolder() })
              ForecastRepositoryImpl(weatherRepository, tideRepository) as ForecastRepository
            })
    // newTracker builds a new tracker on every call, so consumers share one tracker only while
    // this definition stays a singleton. Its settings come from the R.xml.global_tracker resource.
    module.single(
            definition = { _: DefinitionParameters ->
              GoogleAnalytics.getInstance(
                      getKoin().get<Context>(
                          Context::class,
                          null,
                          { emptyParametersHolder() }))
                  .newTracker(R.xml.global_tracker)
            })
    // SessionTimeout needs no dependencies, so nothing is looked up here.
    module.single(
            definition = { _: DefinitionParameters ->
              SessionTimeout()
            })
  }
}
