/*
 * Remote sink for text messages with a level and tag, and for throwables with a tag.
 */
package io.dorbenor.shared.logging

interface RemoteExceptionLogger {
    fun log(
        message: String,
        level: LogLevel = LogLevel.DEBUG,
        tag: String = "Logger",
    )

    fun log(
        throwable: Throwable,
        tag: String = "ExceptionLogger",
    )
}
