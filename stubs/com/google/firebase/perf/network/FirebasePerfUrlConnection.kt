// Stand-in for Firebase Performance Monitoring (firebase-perf, left out of the build): the connection
// is handed back as it is, unmeasured.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
