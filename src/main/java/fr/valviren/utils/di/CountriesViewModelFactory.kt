package fr.valviren.utils.di

import fr.valviren.Application
import fr.valviren.domain.WebcamRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.ui.countries.ViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the countries ViewModel from two lookups in the module's context. Each cast throws
 * ClassCastException on an unexpected type.
 */
internal class CountriesViewModelFactory(private val scope: Scope) : Function1<DefinitionParameters, ViewModel> {
    fun createViewModel(it: DefinitionParameters) : ViewModel {
        // Android application held by the module's context
        val application = scope.androidApplication() as Application
        val context = scope.getKoin()
        // Every lookup pairs the class with its own params provider and definitions provider.
        val loginProvider = context.get<LoginProvider>(
            LoginProvider::class,
            CountriesDomainDefinitionsProvider(context, LoginProvider::class)
                .getDefinitions().firstOrNull()?.qualifier,
            CountriesDomainParamsProvider,
        ) as LoginProvider
        val webcamRepository =
            context.get<WebcamRepository>(
                WebcamRepository::class,
                CountriesSettingsDefinitionsProvider(context, WebcamRepository::class)
                    .getDefinitions().firstOrNull()?.qualifier,
                CountriesSettingsParamsProvider,
            ) as WebcamRepository


        return ViewModel(application, loginProvider, webcamRepository)
    }

    override fun invoke(it: DefinitionParameters) = createViewModel(it)
}
