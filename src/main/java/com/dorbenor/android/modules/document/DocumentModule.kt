/*
 * Supplies per-activity Dagger bindings for the document screens. These cover sorting and
 * representation-style providers, the company and document use cases, and the import helper and
 * document-selection model built on them. Some bindings return objects already held by
 * DIContainer, others build fresh instances from repositories bound elsewhere in the component,
 * and a few read DorbenorCore or AppInstance when first provided. Every binding is @PerActivity,
 * so each activity component creates or fetches an instance once and gives that same one to all
 * its dependents. For example, the single DocumentSortCriteriaProvider from Misc is shared by the
 * all-documents and own-document-list use cases.
 */
package com.dorbenor.android.modules.document

import androidx.fragment.app.FragmentActivity

import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.android.utils.providers.DocRepresentationStyleProvider
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository
import com.dorbenor.shared.clients.data.repository.document.PageRepository
import com.dorbenor.shared.clients.data.repository.document.SearchHistoryRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.account.FetchSignupCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveLocalImagesUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase
import com.dorbenor.shared.clients.domain.documents.SearchHistoryUseCase
import com.dorbenor.shared.clients.domain.tags.FetchTagByIdUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider

import dagger.Module
import dagger.Provides

class DocumentModule {

    /**
     * Both bindings here have no dependencies and construct new objects, so each activity
     * component gets its own instances rather than app-wide ones.
     */
    @Module
    class Misc {
        @PerActivity
        @Provides
        fun provideDocumentSortProvider(): DocumentSortCriteriaProvider = DocumentSortCriteriaProvider()

        @PerActivity
        @Provides
        fun provideDocRepStyleProvider(): RepresentationStyleProvider {
            // Bound to the RepresentationStyleProvider interface, so anything in the activity that
            // asks for that type gets this implementation. provideSelectDocumentsViewModel
            // constructs its own instance instead of using this binding.
            return DocRepresentationStyleProvider()
        }
    }

    @Module
    class UseCase {
        @PerActivity
        @Provides
        fun provideFetchCompanyUseCase(): FetchCompanyUseCase = DIContainer.fetchCompanyUseCase

        @PerActivity
        @Provides
        fun provideFetchCompaniesUseCase(): FetchAllCompaniesUseCase = DIContainer.fetchAllCompaniesUseCase

        @PerActivity
        @Provides
        fun provideFetchTeamCompanyUseCase(): FetchTeamCompanyUseCase = DIContainer.fetchTeamCompanyUseCase

        @PerActivity
        @Provides
        fun provideFetchSignupCompanyUseCase(): FetchSignupCompanyUseCase = DIContainer.fetchSignupCompanyUseCase

        @PerActivity
        @Provides
        fun provideFetchRecentCompaniesUseCase(): FetchRecentCompaniesUseCase = DIContainer.fetchRecentCompaniesUseCase

        /**
         * Takes the sort provider from Misc through the graph, so within one activity it receives
         * the very instance that FetchOwnDocumentListUseCase also gets.
         */
        @PerActivity
        @Provides
        fun provideFetchAllDocsUseCase(
            documentRepository: DocumentRepository,
            documentSortCriteriaProvider: DocumentSortCriteriaProvider
        ): FetchAllDocumentsUseCase {
            return FetchAllDocumentsUseCase(documentRepository, documentSortCriteriaProvider)
        }

        /**
         * Each of the five repository parameters must be bound by another module in the same
         * component; if one is missing, Dagger fails the build rather than the app failing at
         * runtime.
         */
        @PerActivity
        @Provides
        fun provideFetchSearchSuggestionsUseCase(
            companyRepository: CompanyRepository,
            conversationRepository: ConversationRepository,
            tagRepository: TagRepository,
            documentTypeRepository: DocumentTypeRepository,
            boxRepository: DorbenorBoxRepository
        ): FetchSearchSuggestionsUseCase {
            return FetchSearchSuggestionsUseCase(
                companyRepository,
                conversationRepository,
                tagRepository,
                documentTypeRepository,
                boxRepository
            )
        }

        @PerActivity
        @Provides
        fun provideDocumentSearchUseCase(): DocumentSearchUseCase {
            // The network status provider and documentApi are read when this binding is first
            // requested. DorbenorCore must be initialised before any activity injects it.
            return DocumentSearchUseCase(
                AppInstance.networkStatusProvider,
                DorbenorCore.getInstanceMakerCL().apiCallHelper.documentApi
            )
        }

        /**
         * Has the same two dependencies as provideFetchAllDocsUseCase, so both list use cases sort
         * with one shared provider per activity.
         */
        @PerActivity
        @Provides
        fun provideFetchOwnDocumentListUseCase(
            documentRepository: DocumentRepository,
            sortCriteriaProvider: DocumentSortCriteriaProvider
        ): FetchOwnDocumentListUseCase =
            FetchOwnDocumentListUseCase(documentRepository, sortCriteriaProvider)

        @PerActivity
        @Provides
        fun provideIDeleteDocumentUseCase(documentRepository: DocumentRepository): DeleteDocumentUseCase {
            return DeleteDocumentUseCase(documentRepository)
        }

        @PerActivity
        @Provides
        fun provideFetchDocByIdUseCase(documentRepository: DocumentRepository): FetchDocByIdUseCase =
            FetchDocByIdUseCase(documentRepository)

        @PerActivity
        @Provides
        fun provideFetchTagByIdUseCase(tagRepository: TagRepository): FetchTagByIdUseCase =
            FetchTagByIdUseCase(tagRepository)

        @PerActivity
        @Provides
        fun provideAddThumbNailUseCase(documentRepository: DocumentRepository): AddThumbnailUseCase =
            AddThumbnailUseCase(documentRepository)

        @PerActivity
        @Provides
        fun provideCreateLocalDocumentUseCase(
            documentRepository: DocumentRepository,
            accountStatusRepository: AccountStatusRepository
        ): CreateLocalDocumentUseCase {
            // licenseVerifyService and the file info provider are taken from DorbenorCore at
            // provision time, not from the graph. They cannot be replaced through Dagger bindings.
            val licenseVerifyService = DorbenorCore.getInstanceMakerCL().licenseVerifyService
            val fileInfoProvider = DorbenorCore.getFileInfoProvider()
            return CreateLocalDocumentUseCase(
                licenseVerifyService,
                documentRepository,
                accountStatusRepository,
                fileInfoProvider
            )
        }

        /**
         * Receives the scoped CreateLocalDocumentUseCase and AddThumbnailUseCase, so the helper
         * works on the same instances as every other injectee in this activity. Creating the
         * helper therefore also triggers the DorbenorCore lookups in
         * provideCreateLocalDocumentUseCase if they have not run yet.
         */
        @PerActivity
        @Provides
        fun provideImportHelper(
            createLocalDocumentUseCase: CreateLocalDocumentUseCase,
            addThumbNailUseCase: AddThumbnailUseCase
        ): ImportHelper {
            return ImportHelper(createLocalDocumentUseCase, addThumbNailUseCase)
        }

        /**
         * Dagger matches bindings on the return type, not the method name, so this method is what
         * supplies ResetUploadErrorUseCase.
         */
        @PerActivity
        @Provides
        fun provideSetRetryUploadUseCaseOld(documentRepository: DocumentRepository): ResetUploadErrorUseCase =
            ResetUploadErrorUseCase(documentRepository)

        /**
         * PageRepository is needed by no other binding in this module, so the component must bind
         * it for this use case alone.
         */
        @PerActivity
        @Provides
        fun provideRemoveLocalImagesUseCase(
            documentRepository: DocumentRepository,
            pageRepository: PageRepository
        ): RemoveLocalImagesUseCase {
            return RemoveLocalImagesUseCase(documentRepository, pageRepository)
        }

        @PerActivity
        @Provides
        fun provideRemoveThumbnailUseCase(documentRepository: DocumentRepository): RemoveThumbnailUseCase {
            return RemoveThumbnailUseCase(documentRepository)
        }

        @PerActivity
        @Provides
        fun provideSearchHistoryUseCase(repository: SearchHistoryRepository): SearchHistoryUseCase =
            SearchHistoryUseCase(repository)

        @Provides
        @PerActivity
        fun provideSelectDocumentsViewModel(): SelectDocumentsViewModel {
            // Six of the seven constructor arguments are read from DIContainer; only the style
            // provider is created here.
            val diContainer = DIContainer
            return SelectDocumentsViewModel(
                diContainer.fetchConversationDocumentsUseCase,
                diContainer.fetchOwnDocumentListUseCase,
                diContainer.fetchConversationUseCase,
                diContainer.fetchCompanyUseCase,
                DocRepresentationStyleProvider(),
                diContainer.documentSearchUseCase,
                diContainer.documentSortCriteriaProvider
            )
        }
    }

    @Module
    class ViewModel(@JvmField val activity: FragmentActivity) {

    }

}
