/*
 * Thrown by Orientation when a direction code is missing from its tables.
 */
package fr.valviren.domain.data

class UnknownOrientationException(private val orientation: String) : Exception("Invalid orientation string: $orientation")
