/*
 * Defines a Kodein module that includes syncServiceModule's bindings and adds the storage binding
 * for sync.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.storage.KRealmSyncStorageService
import io.dorbenor.shared.lifecycle.modules.syncServiceModule
import io.dorbenor.shared.sync.SyncStorageService
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

val syncModule: DI.Module = DI.Module(name = "MobileSyncServiceModule") {
    import(syncServiceModule)
    // Kodein's singleton builds one instance on first retrieval and hands that same instance to
    // every later caller.
    bind<SyncStorageService> { singleton { KRealmSyncStorageService() } }
}
