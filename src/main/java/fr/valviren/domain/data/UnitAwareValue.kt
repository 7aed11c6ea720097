package fr.valviren.domain.data

import android.content.Context

/**
 * A base class for values that can be formatted as a string.
 * This is used to provide a common interface for different unit-aware values, such as Temperature and Speed.
 */
abstract class UnitAwareValue(
    private val defaultSymbol: String,
    private val symbolResId: Int,
    private val formatWithoutSymbol: String,
    private val formatWithSymbol: String,
) {
    /**
     * The raw numerical value.
     */
    abstract fun value(): Float

    /**
     * Formats the value with an optional unit symbol.
     * @param context The context to use for getting the unit symbol.
     * @param withUnit Whether to include the unit symbol.
     * @return The formatted string.
     */
    fun format(context: Context? = null, withUnit: Boolean = true): String {
        if (!withUnit) {
            // The default "%.0f" rounds half up to a whole number, e.g. 21.5 gives "22".
            return formatWithoutSymbol.format(value())
        }
        // Without a context, the fixed default symbol is used instead of the localized resource
        // string.
        val unit = if (context == null) defaultSymbol else context.getString(symbolResId)
        return formatWithSymbol.format(value(), unit)
    }

    /**
     * Formats the value with an optional unit symbol and HTML markup.
     * @param context The context to use for getting the unit symbol.
     * @param withUnit Whether to include the unit symbol.
     * @return The formatted string with HTML markup.
     */
    fun htmlFormat(context: Context? = null, withUnit: Boolean = true): String {
        val symbol = if (context == null) defaultSymbol else context.getString(symbolResId)
        // A blank symbol drops the superscript markup, so only the number is returned even when
        // withUnit is true.
        return if (withUnit && symbol.isNotBlank()) {
            "${formatWithoutSymbol}<sup><small>%s</small></sup>".format(value(), symbol)
        } else {
            formatWithoutSymbol.format(value())
        }
    }

    /**
     * Gets a string representation of the value with the default unit symbol.
     * @return A string representation of the value.
     */
    override fun toString(): String {
        return format()
    }
}
