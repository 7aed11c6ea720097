package fr.valviren.utils.di

/**
 * Always yields an empty map, so the lookup gets no extra parameters.
 */
object CountriesSettingsParamsProvider : Function0<Map<String, Any>> {
    fun provideEmptyMap(): Map<String, Any> = emptyMap()
    override fun invoke() = provideEmptyMap()
}
