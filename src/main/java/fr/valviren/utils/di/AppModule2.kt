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
    viewModel { SplashViewModelFactory(this)(it) }
    viewModel { CountriesViewModelFactory(this)(it) }
    viewModel { WebcamsViewModelFactory(this)(it) }
    // The cast throws ClassCastException if the running application is not
    // fr.valviren.Application.
    viewModel {
        fr.valviren.ui.webcam.ViewModel(
            androidApplication() as Application,
            get(Module4DefinitionsProvider1(getKoin(), LoginProvider::class).getDefinitions().firstOrNull()?.qualifier, Module4ParamsProvider1),
            get(Module4DefinitionsProvider2(getKoin(), BookmarkRepository::class).getDefinitions().firstOrNull()?.qualifier, Module4ParamsProvider2),
            get(Module4DefinitionsProvider3(getKoin(), ForecastRepository::class).getDefinitions().firstOrNull()?.qualifier, Module4ParamsProvider3),
            get(Module4DefinitionsProvider4(getKoin(), WebcamRepository::class).getDefinitions().firstOrNull()?.qualifier, Module4ParamsProvider4)
        )
    }
}
