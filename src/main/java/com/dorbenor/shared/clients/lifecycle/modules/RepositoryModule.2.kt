package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.repository.document.PageRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.BoxInfoRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.BoxRemovalHistoryRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import io.realm.kotlin.TypedRealm
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val repositoryModule = DI.Module(
    "RepositoryModule",
) {
    // RealmHelper.realm is read on the first request, not when the module is declared, and that
    // one realm is then shared by every repository below.
    bind<TypedRealm> {
        singleton {
            RealmHelper.realm
        }
    }
    // Each repository gets its realm from the TypedRealm binding above, so they all share one
    // realm.
    bind<DorbenorBoxRepository> {
        singleton {
            DorbenorBoxRepository(
                realm = instance()
            )
        }
    }
    bind<PageRepository> {
        singleton {
            PageRepository(
                realm = instance()
            )
        }
    }
    bind<BoxInfoRepository> {
        singleton {
            BoxInfoRepository(
                realm = instance()
            )
        }
    }
    bind<BoxRemovalHistoryRepository> {
        singleton {
            BoxRemovalHistoryRepository(
                realm = instance()
            )
        }
    }
}
