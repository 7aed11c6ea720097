/*
 * Koin module that registers the app's view models. Three are built by factory objects that get
 * the definition scope and are then called with the view model parameters. The webcam screen's
 * view model is built here. Each of its dependencies is resolved by get with the qualifier of the
 * first definition registered for that type, which is null when none is registered, and an empty
 * parameters holder.
 */
package fr.valviren.utils.di

import fr.valviren.Application
import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.ForecastRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.domain.WebcamRepository
import fr.valviren.ui.splash.ViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val defineViewModels = module {
    // The factory receives this definition scope and is then invoked with the parameters it.
    viewModel { SplashViewModelFactory(this)(it) }
    viewModel { CountriesViewModelFactory(this)(it) }
    viewModel { WebcamsViewModelFactory(this)(it) }
    // The cast throws ClassCastException if the running application is not
    // fr.valviren.Application.
    viewModel {
        // Arguments resolve in the order written: login provider, bookmarks, forecast, then
        // webcams.
        fr.valviren.ui.webcam.ViewModel(
            androidApplication() as Application,
            get(WebcamLoginProviderDefinitionsProvider(getKoin(), LoginProvider::class).getDefinitions().firstOrNull()?.qualifier, WebcamLoginProviderParamsProvider),
            get(WebcamBookmarkRepositoryDefinitionsProvider(getKoin(), BookmarkRepository::class).getDefinitions().firstOrNull()?.qualifier, WebcamBookmarkRepositoryParamsProvider),
            get(WebcamForecastRepositoryDefinitionsProvider(getKoin(), ForecastRepository::class).getDefinitions().firstOrNull()?.qualifier, WebcamForecastRepositoryParamsProvider),
            get(WebcamWebcamRepositoryDefinitionsProvider(getKoin(), WebcamRepository::class).getDefinitions().firstOrNull()?.qualifier, WebcamWebcamRepositoryParamsProvider)
        )
    }
}
