/*
 * Answers whether the device is online, and whether over Wi‑Fi, through a Konnectivity instance
 * created on first query.
 */
package io.dorbenor.shared.utils

import com.calvitra.konnectivity.Konnectivity
import com.calvitra.konnectivity.NetworkConnection

class NetworkStatusProvider {
  private val konnectivity: Konnectivity by lazy { Konnectivity() }
  fun isOnline(): Boolean = konnectivity.isConnected
  fun isOnlineViaWifi(): Boolean = konnectivity.currentNetworkConnection == NetworkConnection.WIFI
}
