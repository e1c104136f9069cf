/*
 * Suspends until the callback-based Operation delivers data or an error; cancelling the waiting
 * coroutine cancels the operation.
 */
package io.dorbenor.shared.async

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Operation<T>.execute(): T = suspendCancellableCoroutine { continuation ->
    execute(onData = { continuation.resume(it, null) }, onError = { continuation.resumeWithException(it) })

    continuation.invokeOnCancellation {
        cancel()
    }
}
