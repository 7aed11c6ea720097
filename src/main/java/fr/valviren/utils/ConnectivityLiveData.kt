/*
 * Exposes network connectivity as a Boolean LiveData fed by connectivity broadcasts. The receiver
 * is registered in onActive, when an observer becomes active, and unregistered in onInactive, so
 * broadcasts are handled only while observed; until the first broadcast the value stays unset.
 */
package fr.valviren.utils

import android.arch.lifecycle.LiveData
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * ConnectivityLiveData observes the state of network connectivity
 */
class ConnectivityLiveData(private val context: Context) : LiveData<Boolean>() {
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without extras leaves the last value unchanged; a missing or
            // non-NetworkInfo extra posts false.
            if (intent.extras != null) {
                val networkInfo = intent.extras?.get(ConnectivityManager.EXTRA_NETWORK_INFO) as? NetworkInfo
                postValue(networkInfo?.isConnected ?: false)
            }
        }
    }

    override fun onActive() {
        super.onActive()
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(connectivityReceiver, filter)
    }

    /**
     * unregisterReceiver throws if the receiver is not registered, so onInactive() must only follow onActive().
     */
    override fun onInactive() {
        super.onInactive()
        context.unregisterReceiver(connectivityReceiver)
    }
}
