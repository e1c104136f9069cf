/*
 * Lists four synchronization states as plain constants without data.
 */
package com.dorbenor.shared.clients.data.model.enums

enum class SyncStatus {
    UNCHANGED,
    CHANGED,
    SENT,
    STASHED
}
