/*
 * Wraps a weather-condition code shaped like an image file name and maps it to a drawable icon
 * resource. Identity rests on the exact code string, because equals and hashCode both use it.
 * iconResId instead compares case-insensitively and throws UnknownWeatherConditionException for
 * unlisted codes.
 */
package fr.valviren.domain.data

import fr.valviren.R

/**
 * Represents a weather condition.
 */
class WeatherCondition(private val code: String) {

    /**
     * The condition of the weather.
     */
    fun getCode(): String = code

    /**
     * Returns the resource ID of the icon for the weather condition.
     * @return The resource ID of the icon.
     * @throws UnknownWeatherConditionException if the weather condition image is not recognized.
     */
    fun iconResId(): Int {
        // Several codes share one icon: "weatherpartlysunny.png" and "weatherpartlysunnynight.png"
        // both give ic_weather_partlycloudy. Only "weatherclearnight.png" maps to
        // ic_weather_night.
        return when (code.lowercase()) {
            "weatherclear.png" -> R.drawable.ic_weather_sunny
            "weatherpartlysunny.png" -> R.drawable.ic_weather_partlycloudy
            "weathersunnycloudy.png" -> R.drawable.ic_weather_partlycloudy
            "weatherraincloudy.png" -> R.drawable.ic_weather_pouring
            "weatherpartlysunnynight.png" -> R.drawable.ic_weather_partlycloudy
            "weathersunnycloudynight.png" -> R.drawable.ic_weather_partlycloudy
            "weathercloudy.png" -> R.drawable.ic_weather_cloudy
            "weatherrainnight.png" -> R.drawable.ic_weather_pouring
            "weatherlittlerainnight.png" -> R.drawable.ic_weather_rainy
            "weatherlittlerain.png" -> R.drawable.ic_weather_rainy
            "weatherlittleraincloudy.png" -> R.drawable.ic_weather_rainy
            "weathersnow.png" -> R.drawable.ic_weather_snowy
            "weatherbigsnowcloudy.png" -> R.drawable.ic_weather_snowy
            "weathersnowrain.png" -> R.drawable.ic_weather_snowy_rainy
            "weatherclearnight.png" -> R.drawable.ic_weather_night
            "weatherbigsnownight.png" -> R.drawable.ic_weather_snowy
            "weatherbigrain.png" -> R.drawable.ic_weather_pouring
            "weatherrain.png" -> R.drawable.ic_weather_pouring
            "weatherbigsnow.png" -> R.drawable.ic_weather_snowy
            "weathersnownight.png" -> R.drawable.ic_weather_snowy
            else -> throw UnknownWeatherConditionException(code)
        }
    }

    override fun toString(): String {
        return code
    }

    /**
     * Unlike iconResId, this comparison is case-sensitive, so "A.png" and "a.png" differ even
     * though they get the same icon. toWeatherCondition lowercases first, so instances built
     * through it compare equal whatever the input case.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is WeatherCondition && code == other.code
    }

    /**
     * Hashes the same field that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return code.hashCode()
    }
}
