/*
 * Extensions wrapping a raw Float as a value in each speed unit.
 */
package fr.valviren.domain.data

fun Float.toMps() = Mps(this)

fun Float.toKmph() = Kmph(this)

fun Float.toMph() = Mph(this)

fun Float.toBeaufort() = Beaufort(this)
