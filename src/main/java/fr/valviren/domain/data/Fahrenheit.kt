/*
 * Temperature in Fahrenheit; value and fahrenheitValue return the stored degrees.
 */
package fr.valviren.domain.data

import fr.valviren.R

/**
 * A temperature in degrees Fahrenheit.
 */
class Fahrenheit(private val degrees: Float) : Temperature("°F", R.string.unit_fahrenheit) {

    override fun value(): Float = degrees

    /**
     * Example: 68 °F gives (68-32)*5/9 = 20 °C.
     */
    override fun celsiusValue(): Float = (degrees - 32f) * 5f / 9f

    override fun fahrenheitValue(): Float = degrees
}
