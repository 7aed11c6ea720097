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

interface UnitSettings {

    /**
     * The convert functions compare these by exact class, so any other unit class gets the value
     * back unconverted.
     */
    val temperatureUnit: KClass<out Temperature>
    val heightUnit: KClass<out Height>
    val speedUnit: KClass<out Speed>
    val maxDecimals: Int
    val defaultUnitIndex: Int
    val displayName: String

    fun setUnitLabel(index: Int, label: String)

    fun setTemperatureUnit(index: Int)

    /**
     * Only Celsius and Fahrenheit convert; any other temperature unit passes the value through
     * unchanged.
     */
    fun convertTemperature(value: Temperature): Temperature {
        return when (temperatureUnit) {
            Celsius::class -> value.toCelsius()
            Fahrenheit::class -> value.toFahrenheit()
            else -> value
        }
    }

    fun convertHeight(value: Height): Height {
        return when (heightUnit) {
            Meter::class -> value.asMeter()
            Foot::class -> value.asFoot()
            else -> value
        }
    }

    /**
     * Speed units other than these four pass through unconverted.
     */
    fun convertSpeed(value: Speed): Speed {
        return when (speedUnit) {
            Beaufort::class -> value.toBeaufort()
            Mph::class -> value.toMph()
            Mps::class -> value.toMps()
            Kmph::class -> value.toKmph()
            else -> value
        }
    }
}
