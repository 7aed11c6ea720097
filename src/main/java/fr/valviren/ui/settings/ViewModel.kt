package fr.valviren.ui.settings

import fr.valviren.BaseViewModel

/**
 * Passes null for both base dependencies.
 */
internal class ViewModel protected constructor() : BaseViewModel(null, null)
