/*
 * Lists the four values that the status field of SyncResult can hold.
 */
package io.dorbenor.shared.sync.data

enum class SyncResultStatus {
    FINISHED,
    CANCELED,
    FAILED,
    ALREADY_RUNNING
}
