package fr.valviren.widgets.units

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView
import fr.valviren.domain.SettingsRepository
import fr.valviren.domain.data.Orientation
import fr.valviren.domain.data.Speed
import org.koin.core.KoinComponent
import org.koin.core.inject

class WindView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : TextView(context, attrs, defStyle), KoinComponent {
    val settings: SettingsRepository by inject()

    /**
     * A missing orientation shows "---" and a missing speed "-". The speed is converted to the
     * unit chosen in settings, then formatted and parsed as HTML together with the direction.
     */
    fun setWindText(wind: Speed?, orientation: Orientation?) {
        this.text = Html.fromHtml(
                ""
                        + "${orientation?.formatDirection(context) ?: "---"} "
                        + "${wind?.let { settings.convertSpeed(it).htmlFormat(context) } ?: "-"}"
        )
    }
}
