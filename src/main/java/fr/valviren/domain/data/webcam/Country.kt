package fr.valviren.domain.data.webcam

import android.content.Context

data class Country(
    val countryCode: String,
    val name: String,
    val webcamCount: Int,
    val imageUrl: String?,
) {
    /**
     * Without a context, the given name is returned unchanged.
     */
    fun getLocalizedName(context: Context?): String = context?.let { getCountryName(it, countryCode, name) } ?: name
}
