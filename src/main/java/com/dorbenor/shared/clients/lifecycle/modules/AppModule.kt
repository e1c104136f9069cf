/*
 * Groups the providers, notification bridge and realm that app-wide code needs into one holder
 * built through its constructor. The realm is picked lazily, so nothing is chosen until the first
 * read.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.helpers.DeviceNotificationBridge
import com.dorbenor.shared.clients.helpers.FileStorageProvider
import com.dorbenor.shared.clients.provider.BrandingInfoProvider
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import com.dorbenor.shared.clients.provider.UserStorageProvider
import io.realm.kotlin.TypedRealm

/**
 * Every provider is a read-only public property. localRealm is only a constructor parameter
 * captured by the lazy block, so RealmHelper.realm is read at the first access of realm, not at
 * construction.
 */
class AppModule(
    val teamLoginInfoProvider: TeamLoginInfoProvider,
    val userStorageProvider: UserStorageProvider,
    val syncStatusProvider: SyncStatusProvider,
    val notificationBridge: DeviceNotificationBridge,

    val fileStorageProvider: FileStorageProvider,
    val representationStyleProvider: RepresentationStyleProvider,
    val brandingProvider: BrandingInfoProvider,
    localRealm: TypedRealm?,


) {
    // Falls back to the shared realm when no local realm was supplied
    val realm: TypedRealm by lazy { localRealm ?: RealmHelper.realm }
}
