package com.dorbenor.shared.clients.extensions

import kotlinx.coroutines.Job

// Log the exception instead of crashing the app
fun Job.safeCancel() {
    try {
        cancel()
    } catch (e: Exception) {
        log("Job Ext : safeCancel()")
        // Logged after the marker line so both entries appear together.
        e.log()
    }
}
