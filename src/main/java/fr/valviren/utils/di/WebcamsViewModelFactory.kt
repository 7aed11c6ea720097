package fr.valviren.utils.di

import fr.valviren.Application
import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.WebcamRepository
import fr.valviren.ui.webcams.ViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the webcams ViewModel from three lookups in the module's context. Each cast throws
 * ClassCastException if a lookup returns a different type.
 */
internal class WebcamsViewModelFactory(private val scope: Scope) : Function1<DefinitionParameters, ViewModel> {
    fun createViewModel(it: DefinitionParameters) : ViewModel {
        // Android application held by the module's context
        val application = scope.androidApplication() as Application
        val context = scope.getKoin()
        val loginProvider = context.get<LoginProvider>(
            LoginProvider::class,
            WebcamsDomainDefinitionsProvider(context, LoginProvider::class)
                .getDefinitions().firstOrNull()?.qualifier,
            WebcamsDomainParamsProvider,
        ) as LoginProvider
        // BookmarkRepository uses the Repository provider pair, while WebcamRepository below uses
        // the Settings pair.
        val bookmarkRepository =
            context.get<BookmarkRepository>(
                BookmarkRepository::class,
                WebcamsRepositoryDefinitionsProvider(context, BookmarkRepository::class)
                    .getDefinitions().firstOrNull()?.qualifier,
                WebcamsRepositoryParamsProvider,
            ) as BookmarkRepository
        val webcamRepository =
            context.get<WebcamRepository>(
                WebcamRepository::class,
                WebcamsSettingsDefinitionsProvider(context, WebcamRepository::class)
                    .getDefinitions().firstOrNull()?.qualifier,
                WebcamsSettingsParamsProvider,
            ) as WebcamRepository


        return ViewModel(application, loginProvider, bookmarkRepository, webcamRepository)
    }

    override fun invoke(it: DefinitionParameters) = createViewModel(it)
}
