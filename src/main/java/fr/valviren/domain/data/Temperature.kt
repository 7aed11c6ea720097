package fr.valviren.domain.data

/**
 * Represents a temperature that can be converted to different units.
 */
sealed class Temperature(
    defaultSymbol: String,
    symbolResId: Int,
    formatWithoutSymbol: String = "%.0f",
    formatWithSymbol: String = "%.0f%s",
) : UnitAwareValue(defaultSymbol, symbolResId, formatWithoutSymbol, formatWithSymbol) {
    /**
     * The temperature in Celsius, and its conversion to Celsius.
     */
    abstract fun celsiusValue(): Float
    /**
     * Wraps this temperature's value in the target unit in a new instance. Subclasses define the
     * conversion formulas.
     */
    fun toCelsius() = celsiusValue().toCelsius()

    /**
     * The temperature in Fahrenheit, and its conversion to Fahrenheit.
     */
    abstract fun fahrenheitValue(): Float
    fun toFahrenheit() = fahrenheitValue().toFahrenheit()
}
