/*
 * Supplies an empty Koin DefinitionParameters holder. invoke passes the call on to
 * provideEmptyMap, so the object can be passed as a parameters function.
 */
package fr.valviren.utils.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.emptyParametersHolder

/**
 * Always yields an empty map, so the lookup gets no extra parameters.
 */
object SplashLoginProviderParamsProvider : Function0<DefinitionParameters> {
    fun provideEmptyMap(): DefinitionParameters = emptyParametersHolder()
    override fun invoke() = provideEmptyMap()
}
