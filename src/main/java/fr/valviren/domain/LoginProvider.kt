/*
 * Sign-in contract tied to an Activity, with activity results routed through handleActivityResult.
 */
package fr.valviren.domain

import android.app.Activity
import android.content.Intent

interface LoginProvider {
    suspend fun signIn(): Boolean
    fun attach(activity: Activity)
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    fun detach(activity: Activity)
}
