/*
 * Registers Realm-backed repositories as lazily created singletons in a Kodein DI module. One
 * shared TypedRealm is bound first, and each repository constructed here resolves that realm
 * through instance() when it is first requested. The remaining entries hand the module builder to
 * separate binding objects and call their invoke() inside a bind block.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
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
    // Kodein builds a singleton on first resolution, so RealmHelper.realm is read once and that
    // same realm is shared by every repository resolved from this container.
    bind<TypedRealm> {
        singleton {
            RealmHelper.realm
        }
    }
    bind<DorbenorBoxRepository> {
        singleton {
            // The type instance() resolves is inferred from the constructor's realm parameter. A
            // bound TypedRealm supplies it.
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

    // These bindings are produced by separate binding objects, and this module only invokes them
    // with its own builder.
    bind { with(AccountStatusRepositoryBinding(this)) { invoke() } }
    bind { with(ChatMessageRepositoryBinding(this)) { invoke() } }
    bind { with(CompanyRepositoryBinding(this)) { invoke() } }
    bind { with(ConversationRepositoryBinding(this)) { invoke() } }
    bind { with(DocumentRepositoryBinding(this)) { invoke() } }
    bind { with(DocumentTypeRepositoryBinding(this)) { invoke() } }
    // With no explicit type argument, the bound type is inferred from what the singleton block
    // returns. The positional instance() resolves whatever type the constructor parameter
    // declares.
    bind {
        singleton {
            ContactRepository(
                instance(),
            )
        }
    }
    bind {
        singleton {
            CompanyConnectionSettingRepository(
                instance(),
            )
        }
    }
    bind {
        singleton {
            TagRepository(
                instance(),
            )
        }
    }
    // Kodein rejects binding the same type twice unless overriding is allowed, so each repository
    // type may appear only once across this list.
    bind { with(FeatureLicenseRepositoryBinding(this)) { invoke() } }
    bind { with(ForeignAccountRepositoryBinding(this)) { invoke() } }
    bind { with(LinkPreviewRepositoryBinding(this)) { invoke() } }
    bind { with(ParticipantRepositoryBinding(this)) { invoke() } }
    bind { with(ReminderRepositoryBinding(this)) { invoke() } }
    bind { with(SchemaRepositoryBinding(this)) { invoke() } }
    bind { with(SearchHistoryRepositoryBinding(this)) { invoke() } }
    bind { with(TaxAccountRepositoryBinding(this)) { invoke() } }
}
