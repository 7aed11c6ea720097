package fr.valviren.widgets.units

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView
import fr.valviren.domain.SettingsRepository
import fr.valviren.domain.data.Height
import fr.valviren.domain.data.Orientation
import org.koin.core.KoinComponent
import org.koin.core.inject

class SwellView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : TextView(context, attrs, defStyle), KoinComponent {
    val settings: SettingsRepository by inject()

    /**
     * A missing orientation shows "---", a missing height "-" and a missing period "-s". The
     * period is rounded to whole seconds, so 12.6 becomes "13". Height is converted to the unit
     * chosen in settings.
     */
    fun setSwellText(height: Height?, orientation: Orientation?, period: Float?) {
        this.text = Html.fromHtml(
                ""
                        + "${orientation?.formatDirection(context) ?: "---"} "
                        + "${height?.let { settings.convertHeight(it).htmlFormat(context) } ?: "-"} "
                        + "${period?.run { "%.0f<sup><small>s</small></sup>".format(this) } ?: "-<sup><small>s</small></sup>"}"
        )
    }
}
