/*
 * Builds a dependency container: every constructor argument goes unchanged and in the same order
 * to CommonInstanceMaker, and two extra properties pull sync objects out of the inherited kodein
 * container. Both are lazy delegates, so nothing is resolved until a property is first read.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.enums.RuntimeEnvironment
import io.dorbenor.shared.lifecycle.modules.ConversationHelperModule
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import io.dorbenor.shared.lifecycle.modules.NativeDriverModule
import io.dorbenor.shared.lifecycle.modules.NativeHandlerModule
import io.dorbenor.shared.sync.SyncService
import io.dorbenor.shared.sync.hook.SyncNotificationHookProvider
import org.kodein.di.DI
import org.kodein.di.instance

class MobileInstanceMaker(
    nativeBasicsModule: NativeBasicsModule,
    daoModule: DaoModule,
    nativeHandlerModule: NativeHandlerModule,
    nativeDriverModule: NativeDriverModule,
    convHelperModule: ConversationHelperModule,
    runtimeEnvironment: RuntimeEnvironment,
    httpBinding: DI.Module,
    syncServiceModule: DI.Module
) : CommonInstanceMaker(
    nativeBasicsModule,
    daoModule,
    nativeHandlerModule,
    nativeDriverModule,
    convHelperModule,
    runtimeEnvironment,
    httpBinding,
    syncServiceModule
) {
    /**
     * Needs a SyncNotificationHookProvider binding in the inherited container, and Kodein throws
     * on first access if there is none.
     */
    @Suppress("unused")
    private val syncHookProvider: SyncNotificationHookProvider by kodein.instance()

    /**
     * This is the public way in to the container's SyncService. A missing binding fails when this
     * property is first read, not when the object is constructed.
     */
    @Suppress("UnusedPrivateMember")
    val syncService: SyncService by kodein.instance()
}
