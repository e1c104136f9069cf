/*
 * Builds repository objects over a Realm database handle for a dependency injection setup.
 * provideKRealm reads the Realm from RealmHelper, and every other provider takes that Realm as its
 * argument and wraps it in a new repository, so the Realm must be obtained before any repository
 * is built. No method caches a result: each call constructs a fresh object. ConversationRepository
 * is the one exception to the Realm-only pattern.
 */
package com.dorbenor.android.core.injection.module

import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import com.dorbenor.shared.clients.data.repository.account.FeatureLicenseRepository
import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository
import com.dorbenor.shared.clients.data.repository.account.TaxAccountRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.data.repository.conversation.ParticipantRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository
import com.dorbenor.shared.clients.data.repository.document.PageRepository
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.data.repository.document.SchemaRepository
import com.dorbenor.shared.clients.data.repository.document.SearchHistoryRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.BoxInfoRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.BoxRemovalHistoryRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository
import io.realm.kotlin.Realm

/**
 * Outer class with no fields or methods of its own; it only namespaces the nested Repository
 * provider group.
 */
class CoreModule {

    /**
     * Holds no fields, so separate instances behave alike; results differ only by what RealmHelper
     * and DorbenorCore return at call time.
     */
    class Repository {
        /**
         * Reads RealmHelper.realm on each call instead of opening a database here, so repositories
         * get whatever Realm RealmHelper holds at that moment.
         */
        fun provideKRealm(): Realm {
            return RealmHelper.realm
        }


        /**
         * Every provider below builds a new repository per call; sharing one instance must come
         * from the scope the caller binds it in, not from this class.
         */
        fun provideAccountStatusRepository(realm: Realm): AccountStatusRepository {
            return AccountStatusRepository(realm)
        }

        fun provideDocumentRepository(realm: Realm): DocumentRepository {
            return DocumentRepository(realm)
        }

        fun provideDocumentTypeRepository(realm: Realm): DocumentTypeRepository {
            return DocumentTypeRepository(realm)
        }

        fun provideReminderRepository(realm: Realm): ReminderRepository {
            return ReminderRepository(realm)
        }

        fun provideCompanyRepository(realm: Realm): CompanyRepository {
            return CompanyRepository(realm)
        }

        fun provideContactRepository(realm: Realm): ContactRepository {
            return ContactRepository(realm)
        }

        fun provideCompanyConnectionSettingRepository(realm: Realm): CompanyConnectionSettingRepository {
            return CompanyConnectionSettingRepository(realm)
        }

        fun provideTagRepository(realm: Realm): TagRepository {
            return TagRepository(realm)
        }

        /**
         * The method name says Box but it returns DorbenorBoxRepository; it and the BoxInfo and
         * BoxRemovalHistory providers all wrap whichever Realm is passed in.
         */
        fun provideBoxRepository(realm: Realm): DorbenorBoxRepository {
            return DorbenorBoxRepository(realm)
        }

        fun provideBoxInfoRepository(realm: Realm): BoxInfoRepository {
            return BoxInfoRepository(realm)
        }

        fun provideBoxRemovalHistoryRepository(realm: Realm): BoxRemovalHistoryRepository {
            return BoxRemovalHistoryRepository(realm)
        }

        fun providePageRepository(realm: Realm): PageRepository {
            return PageRepository(realm)
        }

        /**
         * This is the only repository that needs more than the Realm. The team login info provider
         * is read from DorbenorCore at call time, so DorbenorCore must be able to supply it before
         * this runs.
         */
        fun provideConversationRepository(realm: Realm): ConversationRepository {
            return ConversationRepository(realm, DorbenorCore.getTeamLoginInfoProvider())
        }

        /**
         * Participants and chat messages get their own repositories over the Realm alone, without
         * the login info provider the conversation repository takes.
         */
        fun provideParticipantRepository(realm: Realm): ParticipantRepository {
            return ParticipantRepository(realm)
        }

        fun provideChatMessageRepository(realm: Realm): ChatMessageRepository {
            return ChatMessageRepository(realm)
        }

        fun provideFeatureLicenseRepository(realm: Realm): FeatureLicenseRepository {
            return FeatureLicenseRepository(realm)
        }

        fun provideLinkPreviewRepository(realm: Realm): LinkPreviewRepository {
            return LinkPreviewRepository(realm)
        }

        fun provideForeignAccountRepository(realm: Realm): ForeignAccountRepository {
            return ForeignAccountRepository(realm)
        }

        fun provideTaxAccountRepository(realm: Realm): TaxAccountRepository {
            return TaxAccountRepository(realm)
        }

        fun provideSearchHistoryRepository(realm: Realm): SearchHistoryRepository {
            return SearchHistoryRepository(realm)
        }

        /**
         * Follows the same single-argument pattern as every provider except
         * provideConversationRepository, which is the model for a repository needing extra inputs.
         */
        fun provideSchemaRepository(realm: Realm): SchemaRepository {
            return SchemaRepository(realm)
        }
    }
}
