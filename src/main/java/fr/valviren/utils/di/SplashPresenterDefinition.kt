package fr.valviren.utils.di

import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.ui.splash.DefaultActivityPicker
import fr.valviren.ui.splash.NextActivityPicker
import org.koin.c.a.a_2
import org.koin.c.a.d

/**
 * The d argument is ignored. Both collaborators are looked up from the module's context each time
 * a picker is created.
 */
internal class SplashPresenterDefinition(private val module: a_2) : Function1<d, NextActivityPicker> {
  override fun invoke(it: d): NextActivityPicker = createSplashPresenter(it)

  private fun createSplashPresenter(it: d): NextActivityPicker {
    val loginContext = module.d()
    val loginProvider =
        loginContext.a(
            LoginProvider::class,
            { emptyMap<String, Any>() },
            { loginContext.a().a(LoginProvider::class) }) as LoginProvider
    val bookmarkContext = module.d()
    val bookmarkRepository =
        bookmarkContext.a(
            BookmarkRepository::class,
            { emptyMap<String, Any>() },
            { bookmarkContext.a().a(BookmarkRepository::class) }) as BookmarkRepository
    // Callers see the DefaultActivityPicker only through its NextActivityPicker type.
    return DefaultActivityPicker(loginProvider, bookmarkRepository)
  }
}
