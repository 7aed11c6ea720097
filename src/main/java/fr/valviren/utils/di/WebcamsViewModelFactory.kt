package fr.valviren.utils.di

import fr.valviren.Application
import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.WebcamRepository
import fr.valviren.ui.webcams.ViewModel
import org.koin.c.a.a_2
import org.koin.c.a.d

/**
 * Builds the webcams ViewModel from three lookups in the module's context. Each cast throws
 * ClassCastException if a lookup returns a different type.
 */
internal class WebcamsViewModelFactory(private val module: a_2) : Function1<d, ViewModel> {
    fun createViewModel(it: d) : ViewModel {
        // Android application held by the module's context
        val application = org.koin.a.b.b.a_2.a(module) as Application
        val context = module.d()
        val loginProvider = context.a(
            LoginProvider::class,
            WebcamsDomainParamsProvider,
            WebcamsDomainDefinitionsProvider(context, LoginProvider::class)
        ) as LoginProvider
        // BookmarkRepository uses the Repository provider pair, while WebcamRepository below uses
        // the Settings pair.
        val bookmarkRepository =
            context.a(
                BookmarkRepository::class,
                WebcamsRepositoryParamsProvider,
                WebcamsRepositoryDefinitionsProvider(context, BookmarkRepository::class)
            ) as BookmarkRepository
        val webcamRepository =
            context.a(
                WebcamRepository::class,
                WebcamsSettingsParamsProvider,
                WebcamsSettingsDefinitionsProvider(context, WebcamRepository::class)
            ) as WebcamRepository


        return ViewModel(application, loginProvider, bookmarkRepository, webcamRepository)
    }

    override fun invoke(it: d) = createViewModel(it)
}
