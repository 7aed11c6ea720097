/*
 * Lowercases the code before wrapping it, so created conditions compare case-insensitively.
 */
@file:JvmName("WeatherConditionKt")

package fr.valviren.domain.data

fun String.toWeatherCondition() = WeatherCondition(this.lowercase())
