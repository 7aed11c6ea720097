/*
 * Small extensions for adding several Moshi adapters at once, checking a LocalDate against today
 * and tomorrow, and parsing strings into Uri and URL.
 */
package fr.valviren.utils.extensions

import android.net.Uri
import com.squareup.moshi.Moshi
import java.net.URL
import org.threeten.bp.LocalDate

/**
 * Miscellaneous extensions that don't serve a particular family of functions.
 */

fun Moshi.Builder.addAdapters(vararg adapters: Any) = apply {
    // Adapters are added in the order given. An empty call leaves the builder unchanged.
    adapters.forEach { add(it) }
}

/**
 * Compares with today's date on the system clock at the moment of reading, so the same date can
 * answer differently after midnight.
 */
val LocalDate.isToday get() = isEqual(LocalDate.now())

val LocalDate.isTomorrow get() = isEqual(LocalDate.now().plusDays(1))

fun String.parseUri(): Uri = Uri.parse(this)

/**
 * URL throws MalformedURLException when the string is not a valid URL.
 */
fun String.toUrl(): URL {
    return URL(this)
}
