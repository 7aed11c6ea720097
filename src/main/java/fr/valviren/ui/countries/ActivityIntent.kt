/*
 * Builds an Intent that opens the country list screen from any Context.
 */
package fr.valviren.ui.countries

import android.content.Context
import android.content.Intent

fun Context.createActivityIntent() = Intent(this, Activity::class.java)
