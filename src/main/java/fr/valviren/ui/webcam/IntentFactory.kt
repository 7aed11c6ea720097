/*
 * Builds the intent that opens a webcam, stored under the extra key Activity reads. Premium users,
 * or builds with ads enabled, get the webcam screen; otherwise the video-ad screen.
 */
package fr.valviren.ui.webcam

import android.content.Context
import android.content.Intent
import fr.valviren.utils.AppConfig

fun Context.createIntent(webcamId: Long, premium: Boolean): Intent {
    val activityClass = if (premium || AppConfig.isAdsEnabled) {
        Activity::class.java
    } else {
        fr.valviren.ui.videoad.Activity::class.java
    }
    val intent = Intent(this, activityClass)
    intent.putExtra("fr.valviren.WebcamId", webcamId)
    return intent
}
