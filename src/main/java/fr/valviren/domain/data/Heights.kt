package fr.valviren.domain.data

/** 1 foot is 0.3048 m. */
internal const val METERS_PER_FOOT = 0.3048f

/**
 * Wraps the float unchanged as metres; no unit conversion happens here.
 */
fun Float.createMeter() = Meter(this)

/**
 * Wraps the float unchanged as feet.
 */
fun Float.createFoot() = Foot(this)
