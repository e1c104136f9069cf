/*
 * Wraps an AppModule's providers in Kodein containers and exposes them as properties. The eager
 * container rebinds each module provider as a singleton, while uploadHelper comes from a second,
 * lazily built container that imports documentModule.
 */
package com.dorbenor.shared.clients.lifecycle

import com.dorbenor.shared.clients.helpers.DeviceNotificationBridge
import com.dorbenor.shared.clients.helpers.FileStorageProvider
import com.dorbenor.shared.clients.helpers.UploadHelper
import com.dorbenor.shared.clients.lifecycle.modules.AppModule
import com.dorbenor.shared.clients.lifecycle.modules.documentModule
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import com.dorbenor.shared.clients.provider.UserStorageProvider
import io.dorbenor.shared.lifecycle.MobileInstanceMaker
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

class AppInstanceMaker(val appModule: AppModule, val instanceMaker: MobileInstanceMaker) {
    /**
     * Each singleton lambda reads its appModule property only on first retrieval and then caches
     * that object, so later changes to appModule are not seen.
     */
    private val kodeIn = DI {
        bind { singleton { appModule.teamLoginInfoProvider } }
        bind { singleton { appModule.userStorageProvider } }
        bind { singleton { appModule.syncStatusProvider } }
        bind { singleton { appModule.notificationBridge } }
        bind { singleton { appModule.fileStorageProvider } }
        bind { singleton { appModule.representationStyleProvider } }
    }

    /**
     * DI.lazy postpones building this container, so documentModule is not processed until
     * uploadHelper is first read.
     */
    private val lazyDI = DI.lazy {
        import(documentModule)
    }

    /**
     * Each delegate resolves by the declared type when first accessed, not when AppInstanceMaker
     * is constructed.
     */
    val teamInfoProvider: TeamLoginInfoProvider by kodeIn.instance()
    val userStorageProvider: UserStorageProvider by kodeIn.instance()
    val syncStatusProvider: SyncStatusProvider by kodeIn.instance()
    /**
     * documentModule must bind UploadHelper, or the first read of this property throws.
     */
    val uploadHelper: UploadHelper by lazyDI.instance()
    val notificationBridge: DeviceNotificationBridge by kodeIn.instance()
    val fileStorageProvider: FileStorageProvider by kodeIn.instance()
    val representationStyleProvider: RepresentationStyleProvider by kodeIn.instance()
}
