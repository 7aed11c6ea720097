/*
 * Contract for choosing which intent to start next; implementations may suspend.
 */
package fr.valviren.ui.splash

import android.content.Context
import android.content.Intent

interface NextActivityPicker {
    suspend fun pickNextActivity(context: Context): Intent
}
