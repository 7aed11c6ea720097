package fr.valviren.utils.di

import fr.valviren.Application
import fr.valviren.domain.WebcamRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.ui.countries.ViewModel
import org.koin.c.a.a_2
import org.koin.c.a.d

/**
 * Builds the countries ViewModel from two lookups in the module's context. Each cast throws
 * ClassCastException on an unexpected type.
 */
internal class CountriesViewModelFactory(private val module: a_2) : Function1<d, ViewModel> {
    fun createViewModel(it: d) : ViewModel {
        // Android application held by the module's context
        val application = org.koin.a.b.b.a_2.a(module) as Application
        val context = module.d()
        // Every lookup pairs the class with its own params provider and definitions provider.
        val loginProvider = context.a(
            LoginProvider::class,
            CountriesDomainParamsProvider,
            CountriesDomainDefinitionsProvider(context, LoginProvider::class)
        ) as LoginProvider
        val webcamRepository =
            context.a(
                WebcamRepository::class,
                CountriesSettingsParamsProvider,
                CountriesSettingsDefinitionsProvider(context, WebcamRepository::class)
            ) as WebcamRepository


        return ViewModel(application, loginProvider, webcamRepository)
    }

    override fun invoke(it: d) = createViewModel(it)
}
