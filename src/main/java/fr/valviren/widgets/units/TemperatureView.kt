/*
 * Shows a temperature as plain text, first converting it through the injected settings repository
 * to the unit chosen there, then formatting it with the view's context.
 */
package fr.valviren.widgets.units

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import fr.valviren.domain.SettingsRepository
import fr.valviren.domain.data.Temperature
import org.koin.core.KoinComponent
import org.koin.core.inject

class TemperatureView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : TextView(context, attrs, defStyle), KoinComponent {
    val settings: SettingsRepository by inject()

    fun setTemperature(temperature: Temperature?) {
        // A null temperature leaves the view empty, with no placeholder dash.
        text = temperature?.let { settings.convertTemperature(it).format(context) } ?: ""
    }
}
