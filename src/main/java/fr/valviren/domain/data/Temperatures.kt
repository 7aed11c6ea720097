package fr.valviren.domain.data

/**
 * Converts a Float to Celsius.
 */
fun Float.toCelsius() = Celsius(this)

/**
 * Converts a Float to Fahrenheit.
 */
fun Float.toFahrenheit() = Fahrenheit(this)
