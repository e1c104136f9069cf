/*
 * Runs one sync at a time. doSync opens a storage session through syncStorageService and runs a
 * SyncOperation inside it, then maps the outcome to a SyncResult. The syncOperation field holds
 * the running operation so that cancel and later calls can reach it.
 */
package io.dorbenor.shared.sync

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.sync.data.SyncResult
import io.dorbenor.shared.sync.data.SyncResultStatus
import io.dorbenor.shared.sync.hook.SyncNotificationHookProvider
import io.dorbenor.shared.utils.NetworkStatusProvider

class SyncService(
    val syncStorageService: SyncStorageService,
    val loggedInUserProvider: LoggedInUserProvider,
    val configProvider: ApplicationConfigProvider,
    val apiCallHelper: ApiCallHelper,
    val syncNotificationHookProvider: SyncNotificationHookProvider,
    val networkStatusProvider: NetworkStatusProvider
) {
    private var syncOperation: SyncOperation? = null
    val syncInProgress
        get() = syncOperation != null

    fun cancel() {
        syncOperation?.cancel()
        syncOperation = null
    }

    suspend fun doSync(configuration: SyncConfiguration.() -> Unit): SyncResult {
        if (syncInProgress) {
            // A call made while a sync runs is not queued. It sets rerunSync, which the running
            // call then returns as rerun.
            syncOperation?.rerunSync = true
            return SyncResult(SyncResultStatus.ALREADY_RUNNING)
        }
        val config = SyncConfiguration(configuration)
        check(config.isValid()) { "Configuration invalid" }
        var ownOperation: SyncOperation? = null
        return try {
            syncStorageService.executeSyncOperation {
                val operation = SyncOperation(
                    it,
                    config,
                    loggedInUserProvider,
                    apiCallHelper,
                    syncNotificationHookProvider,
                    networkStatusProvider
                )
                syncOperation = operation
                ownOperation = operation
                operation.execute()
                // An error recorded by the operation is rethrown here, so the catch blocks below
                // turn it into a result.
                operation.syncException?.let { ex -> throw ex }
                SyncResult(
                    SyncResultStatus.FINISHED, operation.newLastModified, rerun = operation.rerunSync
                )
            }
        } catch (e: CanceledException) {
            // Cancellation reports the configuration's own lastModified, not a new one.
            SyncResult(SyncResultStatus.CANCELED, config.lastModified, null)
        } catch (e: Exception) {
            SyncResult(SyncResultStatus.FAILED, exception = e)
        } finally {
            // The field is cleared only if it still holds this call's operation. This keeps a sync
            // started after cancel() from being cleared when this one finishes.
            if (syncOperation === ownOperation) syncOperation = null
        }
    }
}
