/*
 * Height stored in metres.
 */
package fr.valviren.domain.data

import fr.valviren.R

/**
 * A height in metres.
 */
class Meter(private val meters: Float) : Height("m", R.string.unit_meter) {

    override fun value(): Float = meters

    override fun toMeters(): Float = meters

    /**
     * Example: 1 m gives about 3.28 ft.
     */
    override fun toFeet(): Float = meters / METERS_PER_FOOT
}
