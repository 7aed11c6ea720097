package fr.valviren.utils.di

import fr.valviren.Application
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.WebcamRepository
import fr.valviren.ui.splash.NextActivityPicker
import fr.valviren.ui.splash.ViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the splash ViewModel from three lookups in the module's context. Each cast throws
 * ClassCastException if a lookup returns a different type.
 */
internal class SplashViewModelFactory(private val scope: Scope) : Function1<DefinitionParameters, ViewModel> {
    fun createViewModel(it: DefinitionParameters) : ViewModel {
        // Android application held by the module's context
        val application = scope.androidApplication() as Application
        val context = scope.getKoin()
        // Every lookup pairs the class with its own params provider and definitions provider.
        val loginProvider = context.get<LoginProvider>(
            LoginProvider::class,
            SplashDomainDefinitionsProvider(context, LoginProvider::class)
                .getDefinitions().firstOrNull()?.qualifier,
            SplashDomainParamsProvider,
        ) as LoginProvider
        // NextActivityPicker is the type that PresenterModuleDefinition registers as a singleton.
        val nextActivityPicker =
            context.get<NextActivityPicker>(NextActivityPicker::class,
                SplashLoaderDefinitionsProvider(
                    context,
                    NextActivityPicker::class
                )
                    .getDefinitions().firstOrNull()?.qualifier,
                SplashLoaderParamsProvider,
            ) as NextActivityPicker
        val webcamRepository =
            context.get<WebcamRepository>(
                WebcamRepository::class,
                SplashSettingsDefinitionsProvider(context, WebcamRepository::class)
                    .getDefinitions().firstOrNull()?.qualifier,
                SplashSettingsParamsProvider,
            ) as WebcamRepository


        return ViewModel(application, loginProvider, nextActivityPicker, webcamRepository)
    }

    override fun invoke(it: DefinitionParameters) = createViewModel(it)
}
