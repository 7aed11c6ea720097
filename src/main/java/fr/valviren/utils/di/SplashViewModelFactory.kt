/*
 * Builds the splash ViewModel: createViewModel takes the Android application from the scope, then
 * resolves a LoginProvider, a NextActivityPicker and a WebcamRepository, in that order, from the
 * scope's Koin container. The constructor receives them in that same order. The application cast
 * throws if the running application is a different subclass. invoke forwards to createViewModel,
 * so an instance can serve as a definition function.
 */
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
 * Builds the splash ViewModel from three lookups in the module's context.
 */
internal class SplashViewModelFactory(private val scope: Scope) : Function1<DefinitionParameters, ViewModel> {
    fun createViewModel(it: DefinitionParameters) : ViewModel {
        // Android application held by the module's context
        val application = scope.androidApplication() as Application
        val koin = scope.getKoin()
        // Each lookup uses the qualifier of the first definition its definitions provider lists,
        // or null when there are none. It also passes the matching parameters provider.
        val loginProvider = koin.get<LoginProvider>(
            LoginProvider::class,
            SplashLoginProviderDefinitionsProvider(koin, LoginProvider::class)
                .getDefinitions().firstOrNull()?.qualifier,
            SplashLoginProviderParamsProvider,
        )
        // The picker comes from the single definition that PresenterModuleDefinition registers,
        // when that module is loaded.
        val nextActivityPicker =
            koin.get<NextActivityPicker>(NextActivityPicker::class,
                SplashNextActivityPickerDefinitionsProvider(
                    koin,
                    NextActivityPicker::class
                )
                    .getDefinitions().firstOrNull()?.qualifier,
                SplashNextActivityPickerParamsProvider,
            )
        val webcamRepository =
            koin.get<WebcamRepository>(
                WebcamRepository::class,
                SplashWebcamRepositoryDefinitionsProvider(koin, WebcamRepository::class)
                    .getDefinitions().firstOrNull()?.qualifier,
                SplashWebcamRepositoryParamsProvider,
            )


        // The argument order must match the ViewModel constructor's parameter order.
        return ViewModel(application, loginProvider, nextActivityPicker, webcamRepository)
    }

    override fun invoke(it: DefinitionParameters) = createViewModel(it)
}
