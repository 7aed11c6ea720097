/*
 * Speed in mph; every conversion goes through km/h.
 */
package fr.valviren.domain.data

import fr.valviren.R

/**
 * A speed in miles per hour.
 */
class Mph(private val speed: Float) : Speed("mph", R.string.unit_mph) {

    override fun value(): Float = speed

    override fun mphValue(): Float = speed

    override fun kmphValue(): Float = speed * KMPH_PER_MPH

    /**
     * Example: 10 mph is 16.09 km/h, which is 4.47 m/s.
     */
    override fun mpsValue(): Float = speed * KMPH_PER_MPH / KMPH_PER_MPS

    override fun beaufortValue(): Float = mpsToBeaufort(mpsValue())
}
