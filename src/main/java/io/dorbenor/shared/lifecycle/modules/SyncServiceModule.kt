/*
 * Registers three singletons in a Kodein module, each bound to the type its constructor returns
 * and built on first retrieval. SyncService depends on SyncNotificationHookProvider, which in turn
 * depends on SyncMessageHelper.
 */
package io.dorbenor.shared.lifecycle.modules

import io.dorbenor.shared.sync.SyncService
import io.dorbenor.shared.sync.hook.SyncNotificationHookProvider
import io.dorbenor.shared.sync.util.SyncMessageHelper

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val syncServiceModule = DI.Module("SyncServiceModule") {
    bind {
        singleton {
            // syncMessageHelper is bound further down, which works because instance() is resolved
            // only when this singleton is first built.
            SyncNotificationHookProvider(
                pushNotificationService = instance(),
                i18NHelper = instance(),
                documentStorage = instance(),
                conversationStorage = instance(),
                conversationHelperService = instance(),
                syncMessageHelper = instance()
            )
        }
    }

    bind {
        singleton {
            // This receives the same hook provider singleton bound above.
            SyncService(
                syncStorageService = instance(),
                loggedInUserProvider = instance(),
                configProvider = instance(),
                apiCallHelper = instance(),
                syncNotificationHookProvider = instance(),
                networkStatusProvider = instance()
            )
        }
    }

    bind {
        singleton {
            // Retrieved by the hook provider.
            SyncMessageHelper(configProvider = instance())
        }
    }
}
