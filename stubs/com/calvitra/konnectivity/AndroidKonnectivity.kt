// Stand-in for the konnectivity library, which no registry serves: Konnectivity() reads the
// connection from Android's ConnectivityManager and follows its changes.
package com.calvitra.konnectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Needs the application context that KonnectivityInitializer keeps.
 */
fun Konnectivity(): Konnectivity =
    AndroidKonnectivity(checkNotNull(appContext) { "KonnectivityInitializer has not run" })

private class AndroidKonnectivity(context: Context) : Konnectivity {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val state = MutableStateFlow(readConnection())

    init {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                state.value = readConnection()
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                state.value = readConnection()
            }

            override fun onLost(network: Network) {
                state.value = readConnection()
            }
        })
    }

    override val currentNetworkConnectionState: StateFlow<NetworkConnection>
        get() = state

    override val currentNetworkConnection: NetworkConnection
        get() = readConnection().also { state.value = it }

    override val isConnected: Boolean
        get() = currentNetworkConnection != NetworkConnection.NONE

    /**
     * Wi-Fi and Ethernet count as WIFI, a mobile network as CELLULAR, anything else as NONE.
     */
    private fun readConnection(): NetworkConnection {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?: return NetworkConnection.NONE
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkConnection.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkConnection.CELLULAR
            else -> NetworkConnection.NONE
        }
    }
}
