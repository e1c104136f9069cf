/*
 * Runs during Realm schema migration and, for databases upgraded from schema versions 2 through 7,
 * asks the sync layer for a full sync if a user is logged in. The request runs in a detached
 * coroutine, so migrate returns at once without waiting for it.
 */
package com.dorbenor.shared.clients.core

import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.AppInstance
import io.realm.kotlin.migration.AutomaticSchemaMigration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object MigrationHelper : AutomaticSchemaMigration {
    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        val oldVersion = migrationContext.oldRealm.schemaVersion()
        // Only migrations from these schema versions request a full sync.
        if (oldVersion !in 2L..7L) return
        // The coroutine is launched on Dispatchers.Default and never awaited, so any failure
        // inside it is only logged and cannot abort the migration.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // give the app time to finish initializing before using it
                if (!AppInstance.isInitialized)
                    delay(1000)
                if (AppInstance.loggedInUserProvider.loggedIn) {
                    AppInstance.syncStatusProvider.requestFullSync()
                }
            } catch (e: Exception) {
                log(e)
            }
        }
    }
}
