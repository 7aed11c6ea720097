/*
 * Speed in km/h, converted to other units through the shared constants.
 */
package fr.valviren.domain.data

import fr.valviren.R

/**
 * A speed in kilometres per hour.
 */
class Kmph(private val speed: Float) : Speed("km/h", R.string.unit_kmph) {

    override fun value(): Float = speed

    override fun mphValue(): Float = speed / KMPH_PER_MPH

    override fun kmphValue(): Float = speed

    /**
     * Example: 36 km/h is 10 m/s, and beaufortValue turns that into about force 5.2.
     */
    override fun mpsValue(): Float = speed / KMPH_PER_MPS

    override fun beaufortValue(): Float = mpsToBeaufort(mpsValue())
}
