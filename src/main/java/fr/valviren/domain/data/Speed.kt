package fr.valviren.domain.data

sealed class Speed(
    defaultSymbol: String,
    symbolResId: Int,
    formatWithoutSymbol: String = "%.0f",
    formatWithSymbol: String = "%.0f%s",
) : UnitAwareValue(defaultSymbol, symbolResId, formatWithoutSymbol, formatWithSymbol) {
    /**
     * The speed in Miles per Hour (Mph), and its conversion to Mph.
     */
    abstract fun mphValue(): Float
    /**
     * Each toX wraps this speed's value in the target unit in a new instance. Subclasses supply
     * the arithmetic in the xValue methods.
     */
    fun toMph() = mphValue().toMph()

    /**
     * The speed in Kilometers per Hour (Kmph), and its conversion to Kmph.
     */
    abstract fun kmphValue(): Float
    fun toKmph() = kmphValue().toKmph()

    abstract fun mpsValue(): Float
    fun toMps() = mpsValue().toMps()

    /**
     * The speed on the Beaufort scale, and its conversion to Beaufort.
     */
    abstract fun beaufortValue(): Float
    fun toBeaufort() = beaufortValue().toBeaufort()
}
