/*
 * Builds Intents that open this package's Activity, storing a filter type and its parameter as
 * extras; the country variant fixes the type to country.
 */
package fr.valviren.ui.webcams

import android.content.Context
import android.content.Intent
import fr.valviren.R

fun Context.createCountryIntent(countryCode: String): Intent = createFilterIntent(R.id.webcam_filter_type_country, countryCode)

fun Context.createFilterIntent(filterType: Int = 0, filterParameter: String = ""): Intent {
    val intent = Intent(this, Activity::class.java)
    intent.putExtra("fr.valviren.WebcamBrowserFilter", filterType)
    intent.putExtra("fr.valviren.WebcamBrowserFilter.Parameter", filterParameter)
    return intent
}
