/*
 * Runs a suspend block with a storage provider and returns its result.
 */
package io.dorbenor.shared.sync

interface SyncStorageService {

    suspend fun <T> executeSyncOperation(block: suspend (SyncStorageOperationProvider) -> T): T

}
