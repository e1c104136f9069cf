/*
 * Times named sections of code and logs their duration at debug level, but only when the owning
 * Profiler is enabled.
 */
package io.dorbenor.shared.utils

import com.soywiz.klock.Stopwatch
import io.dorbenor.shared.logging.getLogger

class Profiler(val isEnabled: Boolean) {
    companion object {
        fun disabledProfiler(): Profiler = Profiler(false)
    }

    fun startStopwatch(name: String) = StopWatch(name)

    /**
     * An inner class, so it reads the enclosing Profiler's isEnabled; when that is false no timer
     * is created and stopAndLog does nothing.
     */
    inner class StopWatch(val name: String) {
        val log = getLogger(this)

        private var timeKeeper: Stopwatch? = null

        init {
            if (isEnabled) {
                timeKeeper = Stopwatch().start()
            }
        }

        fun stopAndLog() {
            timeKeeper?.let {
                it.stop()
                log.debug { "stopwatch $name took ${it.elapsed}" }
            }
        }
    }
}
