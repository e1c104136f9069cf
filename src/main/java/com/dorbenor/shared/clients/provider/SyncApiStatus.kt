/*
 * Events for one sync run (start, completion, or failure with its cause), each noting whether it
 * was a full sync.
 */
package com.dorbenor.shared.clients.provider

sealed class SyncApiStatus {
    data class Start(val isAFullSync: Boolean) : SyncApiStatus()
    data class Complete(val isAFullSync: Boolean) : SyncApiStatus()
    data class Failed(val isAFullSync: Boolean, val exception: Throwable) : SyncApiStatus()
}
