/*
 * Beaufort wind force, plus the conversion constants and formulas that the other speed units
 * share.
 */
package fr.valviren.domain.data

import fr.valviren.R
import kotlin.math.pow

/** 1 m/s is 3.6 km/h. */
internal const val KMPH_PER_MPS = 3.6f

/** 1 mile is 1.609344 km. */
internal const val KMPH_PER_MPH = 1.609344f

/**
 * Beaufort number for a wind speed in m/s, from the scale's formula v = 0.836 * B^(3/2) m/s.
 * The scale ends at force 12 (hurricane), so faster winds are 12.
 */
internal fun mpsToBeaufort(mps: Float): Float = (mps / 0.836f).pow(2f / 3f).coerceAtMost(12f)

/**
 * Wind speed in m/s for a Beaufort number, by the same formula.
 */
internal fun beaufortToMps(beaufort: Float): Float = 0.836f * beaufort.pow(1.5f)

/**
 * A wind force on the Beaufort scale (0 to 12).
 */
class Beaufort(private val force: Float) : Speed("Bft", R.string.unit_beaufort) {

    override fun value(): Float = force

    // Goes through m/s and then km/h. Example: force 4 is 0.836*8 = 6.69 m/s, then 24.1 km/h, then
    // about 15.0 mph.
    override fun mphValue(): Float = kmphValue() / KMPH_PER_MPH

    override fun kmphValue(): Float = mpsValue() * KMPH_PER_MPS

    // Force 12 gives 0.836*41.57, about 34.8 m/s.
    override fun mpsValue(): Float = beaufortToMps(force)

    override fun beaufortValue(): Float = force
}
