package fr.valviren.utils.di

import fr.valviren.Application
import fr.valviren.ui.splash.ViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.viewmodel.ext.koin.viewModel
import org.koin.dsl.module.module

val defineViewModels = module {
    viewModel { ViewModel(get()) }
    viewModel { fr.valviren.ui.countries.ViewModel(get()) }
    viewModel { fr.valviren.ui.webcams.ViewModel(get()) }
    // The cast throws ClassCastException if the running application is not
    // fr.valviren.Application.
    viewModel {
        fr.valviren.ui.webcam.ViewModel(
            androidApplication() as Application,
            get(),
            get(),
            get(),
            get()
        )
    }
}
