package fr.valviren.utils.di

import fr.valviren.ui.splash.NextActivityPicker
import org.koin.c.a.a_2

/**
 * Adds one singleton definition for NextActivityPicker to the module; as a Function1 it can be
 * passed wherever a module body is expected.
 */
internal object PresenterModuleDefinition : Function1<a_2, Unit> {
    fun defineModule(module: a_2) {
        with(module) {
            val definition = NextActivityPickerFactory(this)
            val beanDefinition = org.koin.b.a.a_2(
                "",
                NextActivityPicker::class,
                isSingleton = true,
                definition = definition
            )
            // register the definition in the module's definition list
            a().add(beanDefinition)
        }
    }

    override fun invoke(module: a_2) = defineModule(module)
}
