/*
 * Supplies the splash screen's NextActivityPicker as a Koin definition function. invoke hands the
 * call to a private builder, which resolves a LoginProvider and a BookmarkRepository from the
 * scope's Koin context and wraps them in a DefaultActivityPicker.
 */
package fr.valviren.utils.di

import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.ui.splash.DefaultActivityPicker
import fr.valviren.ui.splash.NextActivityPicker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.scope.Scope

/**
 * The DefinitionParameters argument is ignored. Both collaborators are looked up from the module's context each time
 * a picker is created.
 */
internal class SplashPresenterDefinition(private val scope: Scope) : Function1<DefinitionParameters, NextActivityPicker> {
  override fun invoke(it: DefinitionParameters): NextActivityPicker = createSplashPresenter(it)

  private fun createSplashPresenter(it: DefinitionParameters): NextActivityPicker {
    // In AndroidModule, this LoginProvider is the single PremiumBillingManager, so every picker
    // shares that one instance.
    val loginProvider =
        scope.getKoin().get<LoginProvider>(
            LoginProvider::class,
            null,
            { emptyParametersHolder() })
    val bookmarkRepository =
        scope.getKoin().get<BookmarkRepository>(
            BookmarkRepository::class,
            null,
            { emptyParametersHolder() })
    // If either lookup throws, no picker is created.
    return DefaultActivityPicker(loginProvider, bookmarkRepository)
  }
}
