/*
 * Temperature in Celsius; value and celsiusValue return the stored degrees.
 */
package fr.valviren.domain.data

import fr.valviren.R

/**
 * A temperature in degrees Celsius.
 */
class Celsius(private val degrees: Float) : Temperature("°C", R.string.unit_celsius) {

    override fun value(): Float = degrees

    override fun celsiusValue(): Float = degrees

    /**
     * Example: 20 °C gives 20*9/5+32 = 68 °F.
     */
    override fun fahrenheitValue(): Float = degrees * 9f / 5f + 32f
}
