/*
 * Picks the screen to open next: signIn and hasBookmarks run one after the other on the IO
 * dispatcher, then a when maps both results to an intent.
 */
package fr.valviren.ui.splash

import android.content.Context
import android.content.Intent
import fr.valviren.R
import fr.valviren.domain.BookmarkRepository
import fr.valviren.domain.LoginProvider
import fr.valviren.ui.countries.createActivityIntent
import fr.valviren.ui.webcams.createFilterIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultActivityPicker(private val purchases: LoginProvider,
                            private val bookmarks: BookmarkRepository) : NextActivityPicker {

    override suspend fun pickNextActivity(context: Context): Intent {
        val paid = withContext(Dispatchers.IO) { purchases.signIn() }
        val hasBookmarks = withContext(Dispatchers.IO) { bookmarks.hasBookmarks() }
        // First match wins, so a false signIn result opens createActivityIntent whatever the
        // bookmarks; otherwise bookmarks pick the bookmarked filter, else the default filter.
        return when {
            !paid -> context.createActivityIntent()
            hasBookmarks -> context.createFilterIntent(R.id.webcam_filter_type_bookmarked)
            else -> context.createFilterIntent()
        }
    }
}
