/*
 * Extension that wraps any string as an Orientation without checking it.
 */
package fr.valviren.domain.data

fun String.toOrientation() = Orientation(this)
