/*
 * Base class for height units. Subclasses give the raw numbers through toMeters and toFeet.
 * asMeter and asFoot wrap those numbers in new Meter or Foot objects, which
 * SettingsRepository.convertHeight calls. The default formats show one decimal.
 */
package fr.valviren.domain.data

/**
 * A height (such as a swell height) that can be converted between metres and feet.
 */
sealed class Height(
    defaultSymbol: String,
    symbolResId: Int,
    formatWithoutSymbol: String = "%.1f",
    formatWithSymbol: String = "%.1f%s",
) : UnitAwareValue(defaultSymbol, symbolResId, formatWithoutSymbol, formatWithSymbol) {
    /**
     * The height in metres, and its conversion to Meter.
     */
    abstract fun toMeters(): Float
    /**
     * Returns a new Meter even when this is already one.
     */
    fun asMeter() = toMeters().createMeter()

    /**
     * The height in feet, and its conversion to Foot.
     */
    abstract fun toFeet(): Float
    fun asFoot() = toFeet().createFoot()
}
