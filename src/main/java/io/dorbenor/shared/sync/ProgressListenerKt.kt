/*
 * Broadcasts each listener event to every listener in list order, awaiting each call in turn. A
 * listener that throws an Exception is logged and skipped. Later listeners still receive the call,
 * and the caller never sees that failure.
 */
@file:JvmName("ProgressListenerKt")

package io.dorbenor.shared.sync

import com.soywiz.klock.DateTime
import io.dorbenor.shared.logging.LoggerFactory

/**
 * Shared by all three broadcast functions, tagged with the listener interface.
 */
private val log = LoggerFactory.getLogger(ProgressListener::class)

public suspend fun List<ProgressListener>.start() {
    forEach {
        try {
            it.start()
        } catch (e: Exception) {
            log.error(e) { "error while calling listener $it" }
        }
    }
}

public suspend fun List<ProgressListener>.update(progress: Progress) {
    forEach {
        try {
            it.update(progress)
        } catch (e: Exception) {
            log.error(e) { "error while calling listener $it" }
        }
    }
}

public suspend fun List<ProgressListener>.finished(successful: Boolean, nextLastModified: DateTime?) {
    forEach {
        try {
            it.finished(successful, nextLastModified)
        } catch (e: Exception) {
            log.error(e) { "error while calling listener $it" }
        }
    }
}
