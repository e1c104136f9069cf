/*
 * Runs a sync block inside one write transaction on a new realm instance, passing it storage
 * operations bound to that transaction. An exception is logged, tryCancel is called, and the
 * exception is rethrown. The instance is closed afterwards in every case.
 */
package com.dorbenor.shared.clients.data.storage

import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.provider.StorageOperationProvider
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.tryCancel
import io.dorbenor.shared.sync.SyncStorageOperationProvider
import io.dorbenor.shared.sync.SyncStorageService
import kotlinx.coroutines.runBlocking

class KRealmSyncStorageService : SyncStorageService {

    override suspend fun <T> executeSyncOperation(block: suspend (SyncStorageOperationProvider) -> T): T {
        // Each call opens its own instance, so closing it in finally does not affect other
        // callers.
        val realm = RealmHelper.newInstance
        try {
            return realm.write {
                try {
                    val storageOperations = StorageOperationProvider(this)
                    // the write block is not suspending, so the sync block runs blocking inside the transaction
                    runBlocking { block(storageOperations) }
                } catch (e: Exception) {
                    e.log()
                    tryCancel()
                    throw e
                }
            }
        } finally {
            if (!realm.isClosed()) realm.close()
        }
    }
}
