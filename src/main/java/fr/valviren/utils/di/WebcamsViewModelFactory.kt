/*
 * Builds the webcams ViewModel: createViewModel takes the Android application from the scope, then
 * resolves a LoginProvider, a BookmarkRepository and a WebcamRepository from the scope's Koin
 * container. It hands all four values to the constructor in that order. The application cast
 * throws if the running application is a different subclass. invoke forwards to createViewModel,
 * so an instance can serve as a definition function.
 */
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
 * Builds the webcams ViewModel from three lookups in the module's context.
 */
internal class WebcamsViewModelFactory(private val scope: Scope) : Function1<DefinitionParameters, ViewModel> {
    fun createViewModel(it: DefinitionParameters) : ViewModel {
        // Android application held by the module's context
        val application = scope.androidApplication() as Application
        val koin = scope.getKoin()
        // The qualifier is that of the first listed definition, or null when the provider lists
        // none.
        val loginProvider = koin.get<LoginProvider>(
            LoginProvider::class,
            WebcamsLoginProviderDefinitionsProvider(koin, LoginProvider::class)
                .getDefinitions().firstOrNull()?.qualifier,
            WebcamsLoginProviderParamsProvider,
        )
        // The bookmark lookup follows the same pattern, using its own webcams-specific definitions
        // provider and parameters provider.
        val bookmarkRepository =
            koin.get<BookmarkRepository>(
                BookmarkRepository::class,
                WebcamsBookmarkRepositoryDefinitionsProvider(koin, BookmarkRepository::class)
                    .getDefinitions().firstOrNull()?.qualifier,
                WebcamsBookmarkRepositoryParamsProvider,
            )
        val webcamRepository =
            koin.get<WebcamRepository>(
                WebcamRepository::class,
                WebcamsWebcamRepositoryDefinitionsProvider(koin, WebcamRepository::class)
                    .getDefinitions().firstOrNull()?.qualifier,
                WebcamsWebcamRepositoryParamsProvider,
            )


        // The argument order must match the ViewModel constructor's parameter order.
        return ViewModel(application, loginProvider, bookmarkRepository, webcamRepository)
    }

    override fun invoke(it: DefinitionParameters) = createViewModel(it)
}
