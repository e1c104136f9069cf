// Stand-in for Firebase Performance Monitoring (firebase-perf, left out of the build): a named trace
// that keeps its attributes, metrics and times here and reports them nowhere.
package com.google.firebase.perf.metrics

class Trace(val name: String) {
    val attributes = mutableMapOf<String, String>()
    val metrics = mutableMapOf<String, Long>()
    var startMillis = 0L
        private set
    var stopMillis = 0L
        private set

    fun start() {
        startMillis = System.currentTimeMillis()
    }

    fun putAttribute(attribute: String, value: String) {
        attributes[attribute] = value
    }

    fun putMetric(metricName: String, value: Long) {
        metrics[metricName] = value
    }

    fun stop() {
        stopMillis = System.currentTimeMillis()
    }
}
