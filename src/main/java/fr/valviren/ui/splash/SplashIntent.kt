/*
 * Builds an Activity intent that starts in a cleared new task and leaves no history entry.
 */
package fr.valviren.ui.splash

import android.content.Context
import android.content.Intent

fun Context.buildLaunchIntent() = Intent(this, Activity::class.java).apply {
    flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
}
