/*
 * Builds the view models and use cases of the conversation feature for a dependency graph. The
 * nested ViewModel holder binds view models to one FragmentActivity. Each of its providers asks
 * that activity's ViewModelStore for a class, so the factory passed in is used only the first time
 * a class is requested, and later calls get the stored instance. The nested UseCase holder mostly
 * builds a fresh use case from the repositories, storage service, API client and network status it
 * receives. A few of its providers instead read ready objects from DorbenorCore, DIContainer or
 * AppInstance when called, so those must be set up first.
 */
package com.dorbenor.android.conversation.module

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.dorbenor.android.conversation.domain.AddChatMessageUseCase
import com.dorbenor.android.conversation.domain.AddSharedSpaceUseCase
import com.dorbenor.android.conversation.domain.AddVoiceMessageUseCase
import com.dorbenor.android.conversation.domain.FetchChatMessageUseCase
import com.dorbenor.android.conversation.domain.FetchParticipantEmailUseCase
import com.dorbenor.android.conversation.domain.GetInvitationTextUseCase
import com.dorbenor.android.conversation.domain.IntegrationPassUseCase
import com.dorbenor.android.conversation.domain.MarkConversationReadUseCase
import com.dorbenor.android.conversation.domain.MarkConversationUnreadUseCase
import com.dorbenor.android.conversation.domain.MuteNotificationUseCase
import com.dorbenor.android.conversation.domain.SelectInlineOptionUseCase
import com.dorbenor.android.conversation.domain.SetConversationTitleUseCase
import com.dorbenor.android.conversation.domain.SetParticipantRoleUseCase
import com.dorbenor.android.conversation.domain.ShareDocumentsInTasksUseCase
import com.dorbenor.android.conversation.domain.UpdateLinkInfoUseCase
import com.dorbenor.android.conversation.presentation.ActionResultSummaryViewModel
import com.dorbenor.android.conversation.presentation.ConversationViewModelFactory
import com.dorbenor.android.conversation.presentation.SelectContactOrConversationViewModelFactory
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository
import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllConnectedCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.companies.GetCompanyConnectionSettingsUseCase
import com.dorbenor.shared.clients.domain.conversation.AddConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateSimpleShareConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationUnReadUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase
import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDetailViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel
import com.dorbenor.shared.clients.provider.SyncStatusProvider

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.NetworkStatusProvider

/**
 * Holds no state of its own and only groups the two provider holders, which callers create
 * separately.
 */
class ConversationModule {

    class ViewModel(@JvmField val activity: FragmentActivity) {
        fun provideCommunicationListViewModel(factory: ConversationViewModelFactory): CommunicationListViewModel {
            return ViewModelProviders.of(activity, factory).get(CommunicationListViewModel::class.java)
        }

        /**
         * This is the only provider here that takes a SelectContactOrConversationViewModelFactory.
         * All the others share ConversationViewModelFactory, so this view model is built by a
         * different factory.
         */
        @PerActivity
        fun provideContactOrConversationViewModel(factory: SelectContactOrConversationViewModelFactory): ContactOrConversationViewModel {
            return ViewModelProviders.of(activity, factory).get(ContactOrConversationViewModel::class.java)
        }

        /**
         * Returns the shared ConversationDetailViewModel imported above, not the one from
         * com.dorbenor.android.conversation.presentation.
         */
        @PerActivity
        fun provideConversationDetailViewModelNew(factory: ConversationViewModelFactory): ConversationDetailViewModel {
            // The store keys entries by canonical class name. This provider and the one below
            // therefore get two separate instances, even though both classes have the simple name
            // ConversationDetailViewModel.
            return ViewModelProviders.of(activity, factory).get(ConversationDetailViewModel::class.java)
        }

        /**
         * The return type is fully qualified because the plain name is imported from the shared
         * package. Dropping the qualification would still compile, but this provider would then
         * return the same shared class as the one above.
         */
        @PerActivity
        fun provideConversationDetailViewModel(factory: ConversationViewModelFactory): com.dorbenor.android.conversation.presentation.ConversationDetailViewModel {
            return ViewModelProviders.of(activity, factory).get(com.dorbenor.android.conversation.presentation.ConversationDetailViewModel::class.java)
        }


        /**
         * ActionResultSummaryViewModel comes from this feature's presentation package. It is still
         * created by ConversationViewModelFactory, so that one factory is asked for classes from
         * both the feature and the shared packages.
         */
        @PerActivity
        fun provideActionResultSummaryViewModel(factory: ConversationViewModelFactory): ActionResultSummaryViewModel {
            return ViewModelProviders.of(activity, factory).get(ActionResultSummaryViewModel::class.java)
        }

        /**
         * On calls after the first, the factory argument is ignored and the already stored
         * CommunicationInfoViewModel is returned.
         */
        fun provideCommunicationInfoViewModel(factory: ConversationViewModelFactory): CommunicationInfoViewModel {
            return ViewModelProviders.of(activity, factory).get(CommunicationInfoViewModel::class.java)
        }

        fun provideConversationDocViewModel(factory: ConversationViewModelFactory): ConversationDocViewModel {
            return ViewModelProviders .of(activity, factory).get(ConversationDocViewModel::class.java)
        }

    }

    /**
     * Several use cases come in pairs. The "Old" providers return the class from
     * com.dorbenor.android.conversation.domain, and the other provider returns the fully qualified
     * class of the same simple name from the shared client domain. They are distinct types, so
     * both bindings can live in one graph. Changing an import silently changes which class an
     * "Old" provider returns.
     */
    class UseCase {
        /**
         * Passes the async service straight into the feature-domain class. The shared variant two
         * providers below is built the same way, so both receive the graph's
         * ConversationHelperAsyncService binding.
         */
        @PerActivity
        fun provideAddSharedSpacesUseCaseOld(conversationHelperAsyncService: ConversationHelperAsyncService): AddSharedSpaceUseCase {
            return AddSharedSpaceUseCase(conversationHelperAsyncService)
        }

        /**
         * This is the only use case here that depends on DorbenorBoxRepository. It is built from
         * that repository alone.
         */
        @PerActivity
        fun provideFetchDorbenorBoxUseCase(repository: DorbenorBoxRepository): FetchDorbenorBoxUseCase {
            return FetchDorbenorBoxUseCase(repository)
        }

        @PerActivity
        fun provideAddSharedSpacesUseCase(conversationHelperAsyncService: ConversationHelperAsyncService): com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase {
            return com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase(conversationHelperAsyncService)
        }

        /**
         * Besides the async service, AddConversationUseCase needs the company repository, which is
         * passed second as its constructor expects.
         */
        @PerActivity
        fun provideAddConversationUseCase(conversationHelperAsyncService: ConversationHelperAsyncService,
                                          companyRepository: CompanyRepository): AddConversationUseCase {
            return AddConversationUseCase(conversationHelperAsyncService, companyRepository)
        }

        /**
         * The four dependencies go to the constructor in the same order they are declared here.
         */
        @PerActivity
        fun provideDeleteConversationUseCase(asyncService: ConversationHelperAsyncService,
                                             apiCalls: ConversationApi,
                                             storageService: StorageService<ConversationDTO>,
                                             networkStatusProvider: NetworkStatusProvider): DeleteConversationUseCase {
            return DeleteConversationUseCase(asyncService, apiCalls, storageService, networkStatusProvider)
        }

        /**
         * Parameters list networkStatusProvider first, but it is passed last, matching the
         * DeleteConversationUseCase constructor. The parameter order only matters to callers that
         * pass arguments by position, since each argument has a distinct type and a swap would not
         * compile.
         */
        @PerActivity
        fun provideLeaveConversationUseCase(networkStatusProvider: NetworkStatusProvider,
                                            asyncService: ConversationHelperAsyncService,
                                            apiCalls: ConversationApi,
                                            storageService: StorageService<ConversationDTO>): LeaveConversationUseCase {
            return LeaveConversationUseCase(asyncService, apiCalls, storageService, networkStatusProvider)
        }

        /**
         * Depends only on LinkPreviewRepository, so it needs none of the conversation storage or
         * network bindings.
         */
        @PerActivity
        fun provideUpdateLinkInfoUseCase(linkPreviewRepository: LinkPreviewRepository): UpdateLinkInfoUseCase {
            return UpdateLinkInfoUseCase(linkPreviewRepository)
        }

        @PerActivity
        fun provideMarkConversationUnreadUseCaseOld(storageService: StorageService<ConversationDTO>,
                                                    asyncService: ConversationHelperAsyncService): MarkConversationUnreadUseCase {
            return MarkConversationUnreadUseCase(storageService, asyncService)
        }

        /**
         * The two simple names differ only in capitalization: Unread for the feature class and
         * UnRead for the shared one. That is why neither needs full qualification, unlike the
         * other pairs. A one-letter slip in the type name still compiles and binds the other
         * class.
         */
        @PerActivity
        fun provideMarkConversationUnreadUseCase(storageService: StorageService<ConversationDTO>,
                                                 asyncService: ConversationHelperAsyncService): MarkConversationUnReadUseCase {
            return MarkConversationUnReadUseCase(storageService, asyncService)
        }

        /**
         * This shared ShareDocumentsUseCase needs DocumentRepository. The feature's
         * ShareDocumentsInTasksUseCase further down takes only the storage service.
         */
        @PerActivity
        fun provideShareDocumentsUseCase(documentRepository: DocumentRepository, storageService: StorageService<ConversationDTO>): ShareDocumentsUseCase {
            return ShareDocumentsUseCase(documentRepository, storageService)
        }

        @PerActivity
        fun provideFetchParticipantEmailUseCaseOld(companyRepository: CompanyRepository): FetchParticipantEmailUseCase {
            return FetchParticipantEmailUseCase(companyRepository)
        }

        @PerActivity
        fun provideFetchParticipantEmailUseCase(companyRepository: CompanyRepository): com.dorbenor.shared.clients.domain.conversation.FetchParticipantEmailUseCase {
            return com.dorbenor.shared.clients.domain.conversation.FetchParticipantEmailUseCase(companyRepository)
        }

        /**
         * Declared order is network, storage, API. The constructor receives storage, API, network,
         * so the provider reorders them.
         */
        @PerActivity
        fun provideRemoveParticipantUseCase(networkStatusProvider: NetworkStatusProvider,
                                            storageService: StorageService<ConversationDTO>,
                                            apiCalls: ConversationApi
        ): RemoveParticipantUseCase {
            return RemoveParticipantUseCase(storageService, apiCalls, networkStatusProvider)
        }

        @PerActivity
        fun provideShareDocumentsInTasksUseCase(storageService: StorageService<ConversationDTO>): ShareDocumentsInTasksUseCase {
            return ShareDocumentsInTasksUseCase(storageService)
        }

        /**
         * companyRepository is passed first and networkStatusProvider last, the reverse of how
         * they are declared as parameters. The company API from DorbenorCore sits between them.
         */
        @PerActivity
        fun provideFetchCompaniesUseCase(networkStatusProvider: NetworkStatusProvider, companyRepository: CompanyRepository): FetchAllCompaniesUseCase {
            // The company API comes from DorbenorCore when called rather than being injected, so
            // DorbenorCore must be set up before this provider runs, and a test graph cannot replace
            // that API.
            return FetchAllCompaniesUseCase(companyRepository, DorbenorCore.getInstanceMakerCL().apiCallHelper.companyApi, networkStatusProvider)
        }

        /**
         * Returns the object DIContainer exposes instead of building one. The result is whatever
         * DIContainer holds at call time, and the same object may also be reached outside this
         * graph.
         */
        @PerActivity
        fun provideGetCompanyConnectionSettingsUseCase(): GetCompanyConnectionSettingsUseCase {
            return DIContainer.getCompanyConnectionSettingsUseCase
        }

        /**
         * Both this provider and its shared counterpart below need only the conversation storage
         * service.
         */
        @PerActivity
        fun provideMarkConversationReadUseCaseOld(storageService: StorageService<ConversationDTO>): MarkConversationReadUseCase {
            return MarkConversationReadUseCase(storageService)
        }

        @PerActivity
        fun provideMarkConversationReadUseCase(storageService: StorageService<ConversationDTO>): com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase {
            return com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase(storageService)
        }



        @PerActivity
        fun provideSetConversationTitleUseCaseOld(storageService: StorageService<ConversationDTO>): SetConversationTitleUseCase {
            return SetConversationTitleUseCase(storageService)
        }

        @PerActivity
        fun provideSetConversationTitleUseCase(storageService: StorageService<ConversationDTO>): com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase {
            return com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase(storageService)
        }


        @PerActivity
        fun provideMuteNotificationUseCaseOld(storageService: StorageService<ConversationDTO>): MuteNotificationUseCase {
            return MuteNotificationUseCase(storageService)
        }

        @PerActivity
        fun provideMuteNotificationUseCase(storageService: StorageService<ConversationDTO>): com.dorbenor.shared.clients.domain.conversation.MuteNotificationUseCase {
            return com.dorbenor.shared.clients.domain.conversation.MuteNotificationUseCase(storageService)
        }


        @PerActivity
        fun provideSetParticipantRoleUseCaseOld(storageService: StorageService<ConversationDTO>): SetParticipantRoleUseCase {
            return SetParticipantRoleUseCase(storageService)
        }


        @PerActivity
        fun provideSetParticipantRoleUseCase(storageService: StorageService<ConversationDTO>): com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase {
            return com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase(storageService)
        }

        /**
         * No shared counterpart is provided for this use case or for AddVoiceMessageUseCase. Both
         * come only from the feature's domain package and are built from the storage service
         * alone.
         */
        @PerActivity
        fun provideAddChatMessageUseCase(storageService: StorageService<ConversationDTO>): AddChatMessageUseCase {
            return AddChatMessageUseCase(storageService)
        }

        @PerActivity
        fun provideAddVoiceMessageUseCase(storageService: StorageService<ConversationDTO>): AddVoiceMessageUseCase {
            return AddVoiceMessageUseCase(storageService)
        }


        /**
         * This is the only provider here that combines storage, company repository, API client and
         * network status. All four are passed in their declared order.
         */
        @PerActivity
        fun provideAddParticipantsUseCase(storageService: StorageService<ConversationDTO>,
                                          companyRepository: CompanyRepository,
                                          apiCalls: ConversationApi,
                                          networkStatusProvider: NetworkStatusProvider): AddParticipantsUseCase {
            return AddParticipantsUseCase(storageService, companyRepository, apiCalls, networkStatusProvider)
        }

        /**
         * Needs no dependencies, so it can be created without any of the graph's storage,
         * repository or network bindings.
         */
        @PerActivity
        fun provideIntegrationPassUseCase(): IntegrationPassUseCase {
            return IntegrationPassUseCase()
        }

        /**
         * This provider, like the ResendTaskSMS and UpdatePhoneNumber providers below, takes only
         * the ConversationApi and network status, with no conversation storage service.
         */
        @PerActivity
        fun provideResendSMSUseCase(conversationApiClient: ConversationApi,
                                    networkStatusProvider: NetworkStatusProvider): ResendSMSUseCase {
            return ResendSMSUseCase(conversationApiClient, networkStatusProvider)
        }

        @PerActivity
        fun provideGetInvitationTextUseCase(asyncService: ConversationHelperAsyncService): GetInvitationTextUseCase {
            return GetInvitationTextUseCase(asyncService)
        }

        /**
         * This is the only provider here that takes ChatMessageRepository, passed straight through
         * as the single constructor argument.
         */
        @PerActivity
        fun provideFetchChatMessageUseCase(chatMessageRepository: ChatMessageRepository): FetchChatMessageUseCase {
            return FetchChatMessageUseCase(chatMessageRepository)
        }

        @PerActivity
        fun provideResendTaskSMSUseCase(conversationApiClient: ConversationApi,
                                        networkStatusProvider: NetworkStatusProvider): ResendTaskSMSUseCase {
            return ResendTaskSMSUseCase(conversationApiClient, networkStatusProvider)
        }

        @PerActivity
        fun provideUpdatePhoneNumberUseCase(conversationApiClient: ConversationApi,
                                            networkStatusProvider: NetworkStatusProvider): UpdatePhoneNumberUseCase {
            return UpdatePhoneNumberUseCase(conversationApiClient, networkStatusProvider)
        }

        /**
         * Like IntegrationPassUseCase, it has a no-argument constructor and depends on nothing
         * from the graph.
         */
        @PerActivity
        fun provideSelectInlineOptionUseCase(): SelectInlineOptionUseCase {
            return SelectInlineOptionUseCase()
        }

        @PerActivity
        fun provideCreateSimpleShareConversationUseCase(companyRepository: CompanyRepository): CreateSimpleShareConversationUseCase {
            // Takes the async service from DorbenorCore when called instead of as a parameter, so it
            // does not come from the ConversationHelperAsyncService binding the other providers
            // here receive, and DorbenorCore must be ready by then.
            return CreateSimpleShareConversationUseCase(DorbenorCore.getInstanceMakerCL().conversationHelperAsyncService, companyRepository)
        }

        /**
         * Needs only the company repository. FetchAllCompaniesUseCase above also needs a company
         * API and network status.
         */
        @PerActivity
        fun provideFetchAllConnectedCompaniesUseCase(companyRepository: CompanyRepository): FetchAllConnectedCompaniesUseCase {
            return FetchAllConnectedCompaniesUseCase(companyRepository)
        }

        /**
         * Like the connection-settings provider above, it reads an existing object from
         * DIContainer when called instead of constructing one. That object's lifetime is therefore
         * set by DIContainer, not by this holder.
         */
        @PerActivity
        fun provideFetchRemoteCompanyConnectionSettingUseCase(): FetchRemoteCompanyConnectionSettingUseCase {
            return DIContainer.fetchRemoteCompanyConnectionSettingUseCase
        }

        /**
         * Reads AppInstance when called and returns its SyncStatusProvider, so graph consumers
         * receive the object AppInstance holds rather than one built here.
         */
        @PerActivity
        fun provideSyncStatusProvider(): SyncStatusProvider {
            return AppInstance.syncStatusProvider
        }
    }
}
