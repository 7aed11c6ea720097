/*
 * Holds the chosen display units, display mode and list filter, and converts values into the
 * chosen units. Each convert method matches the unit class in its setting property and calls that
 * unit's conversion on the value. The result is a new object of the chosen unit, or the input
 * itself when the setting matches no branch.
 */
package fr.valviren.domain

import fr.valviren.domain.data.Beaufort
import fr.valviren.domain.data.Celsius
import fr.valviren.domain.data.Fahrenheit
import fr.valviren.domain.data.Foot
import fr.valviren.domain.data.Height
import fr.valviren.domain.data.Kmph
import fr.valviren.domain.data.Meter
import fr.valviren.domain.data.Mph
import fr.valviren.domain.data.Mps
import fr.valviren.domain.data.Speed
import fr.valviren.domain.data.Temperature
import kotlin.reflect.KClass

interface SettingsRepository {

    /**
     * The convert functions compare these by exact class, so any other unit class gets the value
     * back unconverted.
     */
    val temperature: KClass<out Temperature>
    val distance: KClass<out Height>
    val speed: KClass<out Speed>
    var displayMode: Int
    val filterType: Int
    val filterParam: String

    fun setFilter(type: Int, parameter: String)

    /**
     * Only Celsius and Fahrenheit convert; any other temperature unit passes the value through
     * unchanged.
     */
    fun convertTemperature(value: Temperature): Temperature {
        // The branch follows the setting and not the class of value, so a Fahrenheit value with
        // the Celsius setting still goes through toCelsius.
        return when (temperature) {
            Celsius::class -> value.toCelsius()
            Fahrenheit::class -> value.toFahrenheit()
            else -> value
        }
    }

    /**
     * Only Meter and Foot convert; any other height unit returns value unchanged. Example: with
     * distance set to Foot, Meter(3f) becomes a Foot of about 9.84.
     */
    fun convertHeight(value: Height): Height {
        return when (distance) {
            Meter::class -> value.asMeter()
            Foot::class -> value.asFoot()
            else -> value
        }
    }

    /**
     * Speed units other than these four pass through unconverted.
     */
    fun convertSpeed(value: Speed): Speed {
        return when (speed) {
            Beaufort::class -> value.toBeaufort()
            Mph::class -> value.toMph()
            Mps::class -> value.toMps()
            Kmph::class -> value.toKmph()
            else -> value
        }
    }
}
