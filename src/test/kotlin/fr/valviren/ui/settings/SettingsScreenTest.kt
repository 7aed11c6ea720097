/*
 * Checks that unit choices made on the settings screen reach the unit views. It also checks that
 * saved choices which are missing, or which name no known class, fall back to Celsius, km/h and
 * meters. choose sets a ListPreference the way a click in its dialog would. The unit views are
 * refilled after each change so they format with the stored preference.
 */
package fr.valviren.ui.settings

import android.preference.PreferenceManager
import android.support.v7.preference.ListPreference
import android.support.v7.preference.PreferenceFragmentCompat
import fr.valviren.AppHost
import fr.valviren.R
import fr.valviren.domain.data.Celsius
import fr.valviren.domain.data.Fahrenheit
import fr.valviren.domain.data.Foot
import fr.valviren.domain.data.Kmph
import fr.valviren.domain.data.Mph
import fr.valviren.ui.webcams.createCountryIntent
import fr.valviren.widgets.units.SwellView
import fr.valviren.widgets.units.TemperatureView
import fr.valviren.widgets.units.WindView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The settings screen, opened from the browser's menu: its unit choices are stored where
 * PreferenceSettings reads them, and the unit views then show the same forecast values converted.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /** Picks the entry whose name contains [entry], as a click on it in the list dialog does. */
    private fun choose(fragment: PreferenceFragmentCompat, key: String, entry: String) {
        // indexOfFirst gives −1 when no entry contains the text, and the entryValues lookup then
        // throws.
        val preference = fragment.findPreference(key) as ListPreference
        val value = preference.entryValues[preference.entries.indexOfFirst { entry in it }].toString()
        // The value is stored only if the change listener accepts it, as a dialog click does.
        if (preference.callChangeListener(value)) preference.value = value
        // The summary must follow the chosen entry, which shows the preference updated its
        // display.
        assertEquals(preference.entry, preference.summary)
    }

    @Test
    fun choosingFahrenheitAndMphConvertsTheUnitViews() {
        host.startBackend()
        host.broadcastConnectivity(true)
        val browser = host.start(host.app.createCountryIntent("FR"))
        val temperature = TemperatureView(browser)
        val wind = WindView(browser)
        // Values are set again after each change so the views format them with the units stored at
        // that moment.
        fun show() {
            temperature.setTemperature(Celsius(20f))
            wind.setWindText(Kmph(50f), null)
        }
        show()
        assertEquals("20°C", temperature.text.toString())
        // With no direction given, the wind text starts with dashes before the speed.
        assertEquals("--- 50km/h", wind.text.toString())

        shadowOf(browser).clickMenuItem(R.id.settings)
        val settings = host.start(host.nextStartedIntent()!!) as Activity
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.pref_container) as PreferenceFragmentCompat
        choose(fragment, "units.temperature", "°F")
        choose(fragment, "units.speed", "mph")
        // The action bar's up arrow is handled (navigating up to the browser, which the host's
        // activity manager does not carry out).
        assertTrue("the back arrow is handled", shadowOf(settings).clickMenuItem(android.R.id.home))

        show()
        assertEquals("68°F", temperature.text.toString())
        // 20°C gives 68°F, and 50 km/h ÷ 1.609344 ≈ 31.07 mph, shown rounded as "31mph".
        assertEquals("--- 31mph", wind.text.toString())
    }

    @Test
    fun unitsNotSavedOrNoLongerResolvingFallBackToCelsiusKmphAndMeter() {
        fun assertFallbacks() {
            // Values given in other units convert back to the fallback units: 68°F gives 20°C,
            // 31.07 mph gives about 50 km/h, and 10 ft gives 3.048 m, shown with one decimal as
            // "3.0m".
            val temperature = TemperatureView(host.app).apply { setTemperature(Fahrenheit(68f)) }
            val wind = WindView(host.app).apply { setWindText(Mph(31.07f), null) }
            val swell = SwellView(host.app).apply { setSwellText(Foot(10f), null, 12f) }
            assertEquals("20°C", temperature.text.toString())
            assertEquals("--- 50km/h", wind.text.toString())
            assertEquals("--- 3.0m 12s", swell.text.toString())
        }
        assertFallbacks()
        // The stored values are class names that match none of the unit classes, so the views must
        // fall back exactly as they do with nothing stored.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("units.temperature", "fr.valviren.domain.data.Kelvin")
                .putString("units.speed", "fr.valviren.domain.data.Knot")
                .putString("units.height", "fr.valviren.domain.data.Yard")
                .commit()
        assertFallbacks()
        // Missing values show dashes.
        assertEquals("--- -", WindView(host.app).apply { setWindText(null, null) }.text.toString())
        assertEquals("--- - -s", SwellView(host.app).apply { setSwellText(null, null, null) }.text.toString())
    }
}
