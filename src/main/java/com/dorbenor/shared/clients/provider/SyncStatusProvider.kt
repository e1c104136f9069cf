/*
 * Triggers normal or full syncs and exposes a mutable shared flow carrying their SyncApiStatus
 * events.
 */
package com.dorbenor.shared.clients.provider

import kotlinx.coroutines.flow.MutableSharedFlow

interface SyncStatusProvider {
    fun requestSync()
    fun requestFullSync()
    val syncStateSharedFlow: MutableSharedFlow<SyncApiStatus>
}
