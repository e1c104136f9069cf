// Stand-in for Firebase Performance Monitoring (firebase-perf, left out of the build): hands out
// traces that are reported nowhere.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {
    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }

    fun newTrace(traceName: String): Trace = Trace(traceName)
}
