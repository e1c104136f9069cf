// Stand-in for the konnectivity library, which no registry serves: the kinds of network connection.
package com.calvitra.konnectivity

enum class NetworkConnection {
    NONE,
    WIFI,
    CELLULAR,
}
