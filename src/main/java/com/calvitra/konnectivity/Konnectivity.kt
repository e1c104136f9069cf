package com.calvitra.konnectivity

import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes helpers for managing network connectivity
 */
interface Konnectivity {

    /**
     * Returns the current [NetworkConnection] state as a [StateFlow]
     */
    val currentNetworkConnectionState: StateFlow<NetworkConnection>

    /**
     * Returns the current network connection as a [NetworkConnection]
     */
    val currentNetworkConnection: NetworkConnection

    /**
     * Returns whether the network connection is currently connected to the internet.
     */
    val isConnected: Boolean
}
