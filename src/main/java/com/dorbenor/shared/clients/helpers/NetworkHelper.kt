/*
 * Reports network connectivity through one lazily created Konnectivity instance. isOnline reads
 * its connected flag. observeNWState launches a coroutine in the caller's scope that maps each
 * emitted connection type onto the local NetworkState enum. isOnlineWithToast also shows a short
 * localized toast when offline.
 */
package com.dorbenor.shared.clients.helpers

import android.widget.Toast
import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.util.StringResourceHelper
import com.dorbenor.shared.lifecycle.AppInitializer
import com.calvitra.konnectivity.Konnectivity
import com.calvitra.konnectivity.NetworkConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object NetworkHelper {

    enum class NetworkState {
        DISCONNECTED,
        WIFI,
        CELLULAR
    }

    val konnectivity: Konnectivity by lazy { Konnectivity() }

    fun isOnline() = konnectivity.isConnected

    /**
     * Collection runs until the returned Job or the caller's scope is cancelled. The observer is
     * called on each emission.
     */
    fun observeNWState(scope: CoroutineScope, observer: (NetworkState) -> Unit): Job {
        return scope.launch {
            konnectivity.currentNetworkConnectionState.collect { networkConnectionState ->
                when (networkConnectionState) {
                    NetworkConnection.WIFI -> { observer(NetworkState.WIFI)}
                    NetworkConnection.CELLULAR -> { observer(NetworkState.CELLULAR)}
                    NetworkConnection.NONE -> { observer(NetworkState.DISCONNECTED)}
                }
            }
        }
    }

    fun isOnlineWithToast(): Boolean {
        if (!isOnline()) {
            Toast.makeText(
                AppInitializer.appContext,
                StringResourceHelper.getString(SharedKeys.key_no_internet),
                Toast.LENGTH_SHORT
            )
                .show()
        }

        // The connection state is read again here rather than reusing the earlier check.
        return isOnline()
    }

}
