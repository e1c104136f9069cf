/*
 * Holds one sync run's outcome, with an optional new timestamp, exception and rerun flag.
 */
package io.dorbenor.shared.sync.data

import com.soywiz.klock.DateTime

data class SyncResult(
    val status: SyncResultStatus,
    val newLastModified: DateTime? = null,
    val exception: Exception? = null,
    val rerun: Boolean = false
)
