/*
 * Declares the Koin modules that build the app's shared singletons. applicationModule exposes the
 * Application and its default SharedPreferences. In networkModule the dependencies form a chain:
 * the OkHttpClient and the Moshi instance feed Retrofit, Retrofit creates WebcamApi, and that one
 * WebcamApi backs all three repositories. Koin resolves each get() when a definition is first
 * requested, so the order of declarations inside a module does not matter.
 */
package fr.valviren.utils.di

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import fr.valviren.Application
import fr.valviren.domain.TideRepository
import fr.valviren.domain.WeatherRepository
import fr.valviren.domain.WebcamRepository
import fr.valviren.domain.api.WebcamApi
import fr.valviren.domain.tide.TideForecastRepository
import fr.valviren.domain.weather.WeatherForecastRepository
import fr.valviren.domain.webcam.WebcamRepositoryImpl
import fr.valviren.utils.extensions.addAdapters
import fr.valviren.utils.moshi.BeaufortAdapter
import fr.valviren.utils.moshi.CelsiusAdapter
import fr.valviren.utils.moshi.FahrenheitAdapter
import fr.valviren.utils.moshi.FootAdapter
import fr.valviren.utils.moshi.KmphAdapter
import fr.valviren.utils.moshi.LocalDateAdapter
import fr.valviren.utils.moshi.LocalTimeAdapter
import fr.valviren.utils.moshi.MeterAdapter
import fr.valviren.utils.moshi.MphAdapter
import fr.valviren.utils.moshi.MpsAdapter
import fr.valviren.utils.moshi.OrientationAdapter
import fr.valviren.utils.moshi.StringBooleanAdapter
import fr.valviren.utils.moshi.TideRangeIntAdapter
import fr.valviren.utils.moshi.WeatherConditionAdapter
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Application module
 */
val applicationModule = module {

    single {
        // The cast throws ClassCastException if the running application is not
        // fr.valviren.Application.
        androidApplication() as Application
    }

    single<SharedPreferences> {
        // Uses the application context, so the preferences object does not hold on to any
        // activity.
        PreferenceManager.getDefaultSharedPreferences(androidApplication().applicationContext)
    }
}

val viewModelModule = defineViewModels

/**
 * The module being built is passed to both helpers so that their definitions land in this same
 * module.
 */
val repositoryModule = module { AndroidModule(this); PresenterModuleDefinition(this) }

/**
 * Java system property that names the backend's base URL; Retrofit falls back to the app's own
 * backend URL when it is not set. Runs and tests set it to the local stand-in server.
 */
const val BACKEND_URL_PROPERTY = "fr.valviren.backend.url"

/**
 * Data module
 */
val networkModule = module {

    // All three repositories receive the same WebcamApi singleton.
    single<WebcamRepository> {
        WebcamRepositoryImpl(get<WebcamApi>())
    }

    single<WeatherRepository> {
        WeatherForecastRepository(get<WebcamApi>())
    }

    single<TideRepository> {
        TideForecastRepository(get<WebcamApi>())
    }

    single {
        // Retrofit generates the WebcamApi implementation at runtime from the interface's
        // annotations.
        get<Retrofit>().create(WebcamApi::class.java)
    }

    single {
        // Moshi tries adapters in the order they were added, so the listed type adapters come
        // before the reflective KotlinJsonAdapterFactory and take precedence for their types.
        Moshi.Builder()
                .addAdapters(
                        LocalDateAdapter(),
                        LocalTimeAdapter(),
                        CelsiusAdapter(),
                        FahrenheitAdapter(),
                        KmphAdapter(),
                        BeaufortAdapter(),
                        MpsAdapter(),
                        MphAdapter(),
                        MeterAdapter(),
                        FootAdapter(),
                        OrientationAdapter(),
                        WeatherConditionAdapter(),
                        StringBooleanAdapter(),
                        TideRangeIntAdapter()
                )
                .add(KotlinJsonAdapterFactory())
                .build()
    }

    single {
        // If the property is unset, getProperty returns the second argument; the coroutine adapter
        // lets WebcamApi methods return Deferred results.
        Retrofit.Builder()
                .client(get<OkHttpClient>())
                .baseUrl(System.getProperty(BACKEND_URL_PROPERTY, "https://www.app-backend.example"))
                .addConverterFactory(MoshiConverterFactory.create(get<Moshi>()))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
    }

    single {
        // Plain client with default timeouts and no interceptors.
        OkHttpClient.Builder()
                .build()
    }
}
