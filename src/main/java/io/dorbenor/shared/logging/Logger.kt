/*
 * Checks the writer's threshold before building a record, so the message lambda runs only when its
 * level is active. Each record is stamped with the current time and this logger's name.
 */
package io.dorbenor.shared.logging

import com.soywiz.klock.DateTime

class Logger(private val loggerName: String, private val logWriter: LogWriter) {

    fun info(message: () -> String) {
        log(LogLevel.INFO, message)
    }

    fun debug(message: () -> String) {
        log(LogLevel.DEBUG, message)
    }

    fun warn(message: () -> String) {
        log(LogLevel.WARNING, message)
    }

    fun error(exception: Throwable? = null, message: () -> String) {
        if (logWriter.isActive(LogLevel.ERROR,loggerName)) {
            val logMessage = LogMessage(
                loggerName = loggerName,
                level = LogLevel.ERROR,
                instant = DateTime.now(),
                message = message().plus('\n').plus(exception?.stackTraceToString() ?: "")
            )
            // Throwables go through the two-argument write so writers can report them separately.
            if (exception == null) {
                logWriter.write(logMessage)
            } else {
                logWriter.write(exception, logMessage)
            }
        }
    }

    fun log(level: LogLevel, message: () -> String) {
        if (logWriter.isActive(level, loggerName)) {
            logWriter.write(
                LogMessage(
                    loggerName = loggerName,
                    level = level,
                    instant = DateTime.now(),
                    message = message()
                )
            )
        }
    }
}
