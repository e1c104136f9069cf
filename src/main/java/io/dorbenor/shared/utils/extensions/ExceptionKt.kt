/*
 * Gets an HTTP status, an error message and a timeout flag from exceptions raised by Ktor client
 * calls or by ApiException.
 */
package io.dorbenor.shared.utils.extensions

import io.dorbenor.shared.http.apiCalls.ApiException
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.utils.unwrapCancellationException

/**
 * -1 stands for an exception that carries no status code.
 */
val Exception.statusCode: Int
    get() = when (this) {
        is ServerResponseException -> response.status.value
        is ApiException -> errorMessage.statusCode
        else -> -1
    }

/**
 * ApiException takes its message from its own error payload; every other exception uses the
 * standard message, which may be null.
 */
val Exception.errorMessage: String?
    get() = when (this) {
        is ServerResponseException -> message
        is ApiException -> errorMessage.errorMessage
        else -> message
    }

/**
 * A cancellation wrapper is removed first, so a timeout that surfaced as a cancellation is still
 * reported as a timeout.
 */
fun Throwable.isTimeoutException(): Boolean {
    return when (unwrapCancellationException()) {
        is HttpRequestTimeoutException,
        is ConnectTimeoutException,
        is SocketTimeoutException -> true
        else -> false
    }
}
