/*
 * Launches coroutines on the current, Default or IO dispatcher, in a given scope or in one built
 * per call, and runs a countdown. The forms without a scope argument build a fresh scope and
 * launch in it with launchCurrent, so that scope's dispatcher applies.
 */
package com.dorbenor.shared.clients.extensions

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.launchCurrent(block: suspend () -> Unit): Job =
    this.launch {
        block()
    }

fun CoroutineScope.launchDefault(block: suspend () -> Unit): Job =
    this.launch(Dispatchers.Default) {
        block()
    }

fun CoroutineScope.launchIO(block: suspend () -> Unit): Job = this.launch(Dispatchers.IO) {
    block()
}

/**
 * The new scope has no parent job, so the returned Job is the only handle for cancelling it.
 */
fun launchIO(block: suspend () -> Unit): Job = getIoScope().launchCurrent(block)

fun launchDefault(block: suspend () -> Unit): Job = getDefaultScope().launchCurrent(block)

/**
 * Launches [block] in the given scope, on the dispatcher that the name says.
 */
@JvmName("launchDefaultIn")
fun launchDefault(scope: CoroutineScope, block: suspend () -> Unit): Job = scope.launchDefault(block)
@JvmName("launchIOIn")
fun launchIO(scope: CoroutineScope, block: suspend () -> Unit): Job = scope.launchIO(block)

fun getDefaultScope() = CoroutineScope(Dispatchers.Default)
fun getIoScope() = CoroutineScope(Dispatchers.IO)

// Ticks once per second on the main dispatcher, then calls onFinish there
fun CoroutineScope.countdownTimer(
    seconds: Long,
    onTick: suspend (Long) -> Unit,
    onFinish: suspend () -> Unit
): Job = this.launchDefault {
    try {
        // For seconds = 3 it calls onTick(3), onTick(2) and onTick(1), each followed by a
        // one-second delay, so onFinish runs about 3 s in; zero or less goes straight to onFinish.
        for (i in seconds downTo 1) {
            withContext(Dispatchers.Main) {
                onTick(i)
            }
            delay(1000)
        }
        withContext(Dispatchers.Main) {
            onFinish()
        }
    } catch (e: CancellationException) {
        // Cancellation during a delay or a callback ends here, so onFinish is skipped.
        log("Timer cancelled")
    }
}
