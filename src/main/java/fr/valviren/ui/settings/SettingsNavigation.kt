/*
 * Builds an explicit intent from any context that opens the settings activity.
 */
package fr.valviren.ui.settings

import android.content.Context
import android.content.Intent

fun Context.createIntent() = Intent(this, Activity::class.java)
