/*
 * Reads the bean definitions that Koin's root scope holds for one class. getDefinitions reads the
 * registry again on every call, and invoke passes the call on to it, so the object can be used as
 * a function.
 */
package fr.valviren.utils.di

import org.koin.core.definition.BeanDefinition
import org.koin.core.Koin
import kotlin.reflect.KClass

/**
 * Lazy: each invoke rereads the registry, so later registrations for clazz appear.
 */
class CountriesLoginProviderDefinitionsProvider(
    private val koin: Koin,
    private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {
    fun getDefinitions(): List<BeanDefinition<*>> {
        // all definitions registered for clazz
        val registry = koin.rootScope.beanRegistry
        return registry.getDefinitionsForClass(clazz)
    }
    override fun invoke() = getDefinitions()
}
