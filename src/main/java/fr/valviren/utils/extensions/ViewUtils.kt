/*
 * UI helpers: time formatters built from string resources in the default locale, inflating a
 * layout against a parent, converting dp to pixels, and telling whether an activity was started
 * for a result.
 */
package fr.valviren.utils.extensions

import android.content.Context
import android.content.res.Resources
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fr.valviren.R
import java.util.Locale
import org.threeten.bp.format.DateTimeFormatter

/**
 * A new formatter is built on each call from the string resource, using the default locale.
 */
fun createTimeFormatter(context: Context): DateTimeFormatter =
        DateTimeFormatter.ofPattern(context.getString(R.string.time_format), Locale.getDefault())

/**
 * Works like createTimeFormatter but uses the hour_format pattern, and also builds a new formatter
 * on each call.
 */
fun createHourFormatter(context: Context): DateTimeFormatter =
        DateTimeFormatter.ofPattern(context.getString(R.string.hour_format), Locale.getDefault())

/**
 * With attachToRoot false, the parent only supplies layout params and the view is not added.
 */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot : Boolean = false): View {
    // With attachToRoot true, LayoutInflater returns the parent rather than the inflated view.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * This uses the system density, not the context's. At 480 dpi, 10 dp gives 30 px.
 */
fun Int.dpToPx(): Int {
    // Math.round turns the float into the nearest Int, so 1 dp at 420 dpi, which is 2.625 px,
    // gives 3 px.
    return Math.round(this * (Resources.getSystem().displayMetrics.densityDpi / 160f))
}

/**
 * callingActivity is non-null only when the activity was started for a result.
 */
val AppCompatActivity.hasCallingActivity: Boolean
    get() = callingActivity != null
