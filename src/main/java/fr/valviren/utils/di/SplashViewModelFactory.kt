package fr.valviren.utils.di

import fr.valviren.Application
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.WebcamRepository
import fr.valviren.ui.splash.NextActivityPicker
import fr.valviren.ui.splash.ViewModel
import org.koin.c.a.a_2
import org.koin.c.a.d

/**
 * Builds the splash ViewModel from three lookups in the module's context. Each cast throws
 * ClassCastException if a lookup returns a different type.
 */
internal class SplashViewModelFactory(private val module: a_2) : Function1<d, ViewModel> {
    fun createViewModel(it: d) : ViewModel {
        // Android application held by the module's context
        val application = org.koin.a.b.b.a_2.a(module) as Application
        val context = module.d()
        // Every lookup pairs the class with its own params provider and definitions provider.
        val loginProvider = context.a(
            LoginProvider::class,
            SplashDomainParamsProvider,
            SplashDomainDefinitionsProvider(context, LoginProvider::class)
        ) as LoginProvider
        // NextActivityPicker is the type that PresenterModuleDefinition registers as a singleton.
        val nextActivityPicker =
            context.a(NextActivityPicker::class,
                SplashLoaderParamsProvider,
                SplashLoaderDefinitionsProvider(
                    context,
                    NextActivityPicker::class
                )
            ) as NextActivityPicker
        val webcamRepository =
            context.a(
                WebcamRepository::class,
                SplashSettingsParamsProvider,
                SplashSettingsDefinitionsProvider(context, WebcamRepository::class)
            ) as WebcamRepository


        return ViewModel(application, loginProvider, nextActivityPicker, webcamRepository)
    }

    override fun invoke(it: d) = createViewModel(it)
}
