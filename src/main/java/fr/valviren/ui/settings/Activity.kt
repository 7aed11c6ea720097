/*
 * Shows the settings screen: onCreate inflates a layout, enables the up button and, on first
 * creation, puts a preference fragment in the container, which loads its entries from an XML
 * resource. The view model is a plain BaseViewModel, built lazily from two injected objects.
 */
package fr.valviren.ui.settings

import android.os.Bundle
import android.support.v7.preference.PreferenceFragmentCompat
import fr.valviren.Application
import fr.valviren.BaseActivity
import fr.valviren.BaseViewModel
import fr.valviren.R
import fr.valviren.domain.LoginProvider
import org.koin.android.ext.android.get

internal class Activity : BaseActivity() {

    override val viewModel by lazy { BaseViewModel(get<Application>(), get<LoginProvider>()) }

    override val screenName = "Settings"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preferences)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // On recreation the fragment manager restores the existing fragment, so adding another one
        // is skipped.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.pref_container, SettingsFragment())
                    .commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.app_preferences)
        }
    }
}
