/*
 * Thrown by WeatherCondition.iconResId for a condition code it does not list.
 */
package fr.valviren.domain.data

class UnknownWeatherConditionException(condition: String) : Exception("Invalid weather condition string: $condition")
