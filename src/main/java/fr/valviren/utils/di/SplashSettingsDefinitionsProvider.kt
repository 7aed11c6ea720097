package fr.valviren.utils.di

import org.koin.b.a.a_2
import org.koin.b_2
import kotlin.reflect.KClass

/**
 * Lazy: each invoke rereads the registry, so later registrations for clazz appear.
 */
class SplashSettingsDefinitionsProvider(
    private val koin: b_2,
    private val clazz: KClass<*>) : Function0<List<a_2<*>>> {
    fun getDefinitions(): List<a_2<*>> {
        // all definitions registered for clazz
        val registry = koin.a()
        return registry.a(clazz)
    }
    override fun invoke() = getDefinitions()
}
