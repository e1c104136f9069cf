/*
 * Sink contract for Logger; isActive admits levels at or above the logger's threshold.
 */
package io.dorbenor.shared.logging

interface LogWriter {
    fun write(logMessage: LogMessage)

    fun write(error: Throwable, logMessage: LogMessage)

    fun isActive(logLevel: LogLevel, loggerName: String): Boolean {
        return logLevel >= loggerLevel(loggerName)
    }

    fun loggerLevel(loggerName: String): LogLevel
}
