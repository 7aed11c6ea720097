package fr.valviren.ui.settings

import fr.valviren.Application
import fr.valviren.BaseViewModel
import fr.valviren.domain.LoginProvider

/**
 * Passes both base dependencies on; the settings Activity builds a plain BaseViewModel instead.
 */
internal class ViewModel protected constructor(app: Application, purchases: LoginProvider) : BaseViewModel(app, purchases)
