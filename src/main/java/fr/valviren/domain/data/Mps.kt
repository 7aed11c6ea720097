/*
 * Speed in m/s; the Beaufort formulas take this unit directly.
 */
package fr.valviren.domain.data

import fr.valviren.R

/**
 * A speed in metres per second, shown with one decimal.
 */
class Mps(private val speed: Float) : Speed("m/s", R.string.unit_mps, "%.1f", "%.1f%s") {

    override fun value(): Float = speed

    /**
     * Example: 10 m/s is 36 km/h, which is about 22.4 mph.
     */
    override fun mphValue(): Float = speed * KMPH_PER_MPS / KMPH_PER_MPH

    override fun kmphValue(): Float = speed * KMPH_PER_MPS

    override fun mpsValue(): Float = speed

    /**
     * Above about 34.8 m/s the result stays at 12.
     */
    override fun beaufortValue(): Float = mpsToBeaufort(speed)
}
