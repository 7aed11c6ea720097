/*
 * Height stored in feet.
 */
package fr.valviren.domain.data

import fr.valviren.R

/**
 * A height in feet.
 */
class Foot(private val feet: Float) : Height("ft", R.string.unit_foot) {

    override fun value(): Float = feet

    /**
     * Example: 10 ft gives 3.048 m.
     */
    override fun toMeters(): Float = feet * METERS_PER_FOOT

    override fun toFeet(): Float = feet
}
