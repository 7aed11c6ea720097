/*
 * Registers a NextActivityPicker as a single definition in a Koin module, delegating construction
 * to SplashPresenterDefinition.
 */
package fr.valviren.utils.di

import fr.valviren.ui.splash.NextActivityPicker
import org.koin.core.definition.Definition
import org.koin.core.definition.DefinitionFactory
import org.koin.core.definition.Options
import org.koin.core.module.Module

internal object PresenterModuleDefinition : Function1<Module, Unit> {
    fun defineModule(module: Module) {
        with(module) {
            // Inside this lambda, this is the resolving scope rather than the module, and it is
            // passed on with the call's parameters.
            val definition: Definition<NextActivityPicker> = { SplashPresenterDefinition(this)(it) }
            // Koin builds the picker on its first request and reuses it afterwards.
            val beanDefinition = DefinitionFactory.createSingle(
                definition = definition
            )
            // register the definition in the module's definition list
            declareDefinition(beanDefinition, Options())
        }
    }

    override fun invoke(module: Module) = defineModule(module)
}
