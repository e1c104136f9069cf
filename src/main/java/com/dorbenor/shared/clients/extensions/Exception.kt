package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.lifecycle.AppInstance

import io.dorbenor.shared.http.apiCalls.ApiException
import io.dorbenor.shared.http.ktor.OfflineException
import io.dorbenor.shared.logging.LogLevel
import io.dorbenor.shared.logging.RemoteExceptionLogger
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.ResponseException

/**
 * Only an ApiException yields a message; any other throwable, or null, gives null.
 */
val Throwable?.displayMessage get() = when (this) {
    is ApiException -> {
        errorMessage.localizedMessage
    }
    else -> null
}

/**
 * && binds tighter than ||, so this is true for a 403 from either a ktor response or an
 * ApiException.
 */
fun Throwable.isForbidden() = this is ResponseException && this.response.status.value == 403 || this is ApiException && this.errorMessage.statusCode == 403

fun Throwable.isNetworkException(): Boolean {
    // Walks the cause chain, so a timeout or offline error wrapped in another exception still
    // counts.
    return this is SocketTimeoutException || this is ConnectTimeoutException || this is OfflineException || this.cause?.isNetworkException() == true
}

fun Throwable.logToConsole() {
    println("ExceptionLogger : " + "exception occurred: ${this}")
    printStackTrace()
}

/**
 * Sends the message to the remote logger, or prints it if the app isn't initialized yet
 */
fun log(message: String) {
    // Before initialization the remote logger is unavailable, so the message only goes to the
    // console.
    if (AppInstance.isInitialized) {
        AppInstance.logger.log(message)
    } else {
        println("Logger : " + message)
    }
}

/**
 * Log using logger with its own level and Log tag
 */
fun log(level: LogLevel, tag: String, message: String) {
    if (AppInstance.isInitialized) {
        AppInstance.logger.log(message, level, tag)
    } else {
        println("$tag : " + message)
    }
}
/**
 * Prints the exception and, once the app is initialized, sends it to the remote logger
 */
fun Throwable.log() {
    // Always prints locally, so exceptions raised before initialization are not lost.
    logToConsole()
    if (AppInstance.isInitialized) {
        AppInstance.logger.log(this)
    }
}

/**
 * Plain-argument form of [Throwable.log].
 */
@JvmName("logThrowable")
fun log(throwable: Throwable) = throwable.log()

/**
 * Plain-argument form of [Throwable.logToConsole].
 */
@JvmName("logThrowableToConsole")
fun logToConsole(throwable: Throwable) = throwable.logToConsole()
