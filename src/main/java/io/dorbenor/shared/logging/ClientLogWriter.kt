/*
 * Routes Logger output: errors and warnings go to the remote logger tagged with the message tag,
 * and lower levels print to standard output. The threshold starts at LOG_LEVEL, and reset
 * recomputes it from the current user's groups.
 */
package io.dorbenor.shared.logging

import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.http.ktor.OfflineException
import io.dorbenor.shared.utils.LOG_LEVEL

class ClientLogWriter(
    private val remoteLogger: RemoteExceptionLogger,
    private val userProvider: LoggedInUserProvider,
) : LogWriter {
    private var level = LOG_LEVEL

    override fun write(logMessage: LogMessage) {
        when (logMessage.level) {
            LogLevel.ERROR, LogLevel.WARNING -> remoteLogger.log(
                logMessage.message,
                logMessage.level,
                logMessage.tag
            )
            else -> println(logMessage.toString())
        }
    }

    override fun write(error: Throwable, logMessage: LogMessage) {
        // Offline failures skip the throwable report, but the message itself is still sent
        // remotely as ERROR below.
        if (error !is OfflineException) {
            remoteLogger.log(error, logMessage.loggerName)
        }
        remoteLogger.log(logMessage.message, LogLevel.ERROR, logMessage.tag)
    }

    override fun loggerLevel(loggerName: String) = level

    fun reset() {
        val user = userProvider.get()
        // A null user counts as having no groups, so the level falls back to LOG_LEVEL.
        level = if ("dev-api" in (user?.groups ?: emptySet())) {
            LogLevel.DEBUG
        } else {
            LOG_LEVEL
        }
    }
}
