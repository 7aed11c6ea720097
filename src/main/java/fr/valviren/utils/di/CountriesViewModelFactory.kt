/*
 * Builds the countries ViewModel: createViewModel takes the Android application from the scope,
 * then asks the scope's Koin container for a LoginProvider and then a WebcamRepository, and passes
 * all three to the constructor. The cast fails with a ClassCastException if the running
 * application is not this app's Application subclass. invoke forwards to createViewModel, so an
 * instance can serve as a definition function.
 */
package fr.valviren.utils.di

import fr.valviren.Application
import fr.valviren.domain.WebcamRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.ui.countries.ViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the countries ViewModel from two lookups in the module's context.
 */
internal class CountriesViewModelFactory(private val scope: Scope) : Function1<DefinitionParameters, ViewModel> {
    fun createViewModel(it: DefinitionParameters) : ViewModel {
        // Android application held by the module's context
        val application = scope.androidApplication() as Application
        val koin = scope.getKoin()
        // The qualifier is taken from the first definition the provider lists. If the list is
        // empty, it is null and the unqualified binding for the type is requested.
        val loginProvider = koin.get<LoginProvider>(
            LoginProvider::class,
            CountriesLoginProviderDefinitionsProvider(koin, LoginProvider::class)
                .getDefinitions().firstOrNull()?.qualifier,
            CountriesLoginProviderParamsProvider,
        )
        val webcamRepository =
            koin.get<WebcamRepository>(
                WebcamRepository::class,
                CountriesWebcamRepositoryDefinitionsProvider(koin, WebcamRepository::class)
                    .getDefinitions().firstOrNull()?.qualifier,
                CountriesWebcamRepositoryParamsProvider,
            )


        return ViewModel(application, loginProvider, webcamRepository)
    }

    override fun invoke(it: DefinitionParameters) = createViewModel(it)
}
