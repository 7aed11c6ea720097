/*
 * Shows a time of day as HTML-parsed text, optionally preceded by a tide coefficient.
 */
package fr.valviren.widgets.units

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView
import fr.valviren.utils.extensions.createTimeFormatter
import org.koin.core.KoinComponent
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class TideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : TextView(context, attrs, defStyle), KoinComponent {
    /**
     * Built lazily on first use, from the view's context.
     */
    private val timeFormatter: DateTimeFormatter by lazy { createTimeFormatter(context) }

    fun setTimeText(time: LocalTime?, coeff: Int? = null) {
        // A null time shows "-". A coefficient that is null, zero or negative adds nothing, while
        // 95 prepends "(95)" in small superscript and two spaces before the lowercased time.
        this.text = Html.fromHtml(
                (time?.let { timeFormatter.format(it).toLowerCase() } ?: "-")
                        .let { if (coeff != null && coeff > 0) "<sup><small>(${coeff})</small></sup>  $it" else it }
        )
    }
}
