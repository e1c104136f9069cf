/*
 * Wires conversation services and use cases for Dagger. Service exposes instances taken from
 * DorbenorCore.getInstanceMakerCL(). UseCase includes Service so its providers can receive them,
 * for example the storage service that RemoveSharedDocumentsUseCase needs. Several use cases come
 * in two forms, a local one built here and a shared one taken from DIContainer, told apart by
 * their package-qualified return types. Most providers are @PerActivity, so the component returns
 * one instance per activity scope.
 */
package com.dorbenor.android.conversationcore.module

import com.dorbenor.android.conversationcore.domain.ActivationEmailUseCase
import com.dorbenor.android.conversationcore.domain.CreateContactConversationUseCase
import com.dorbenor.android.conversationcore.domain.CreateMaintenanceConversationUseCase
import com.dorbenor.android.conversationcore.domain.FetchAllConversationsWithDocumentUseCase
import com.dorbenor.android.conversationcore.domain.FetchConversationListUseCase
import com.dorbenor.android.conversationcore.domain.FetchConversationUseCase
import com.dorbenor.android.conversationcore.domain.RemoveSharedDocumentsUseCase
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import dagger.Module
import dagger.Provides
import io.dorbenor.shared.actions.ActionsService
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.NetworkStatusProvider

/**
 * Has no providers or includes of its own, so a component must install Service or UseCase to get
 * any binding.
 */
@Module
class ConversationCoreModule {
    /**
     * Each scoped provider here reads the core instance maker on its first request within the
     * scope, and the scope then caches the result.
     */
    @Module
    class Service {
        /**
         * Provide a single instance of [ConversationHelperAsyncService] scoped by @[PerActivity]
         * @return the conversation helper
         */
        @PerActivity
        @Provides
        fun provideConversationHelperAsyncService(): ConversationHelperAsyncService = DorbenorCore.getInstanceMakerCL()
                .conversationHelperAsyncService

        /**
         * Provide a single instance of [ConversationApi] scoped by @[PerActivity]
         * @return an instance of [ConversationApi]
         */
        @PerActivity
        @Provides
        fun provideConversationApiCalls(): ConversationApi = DorbenorCore.getInstanceMakerCL().apiCallHelper.conversationApi

        /**
         * Provide a single instance of [StorageService] scoped by @[PerActivity]
         * @return an instance of [StorageService]
         */
        @PerActivity
        @Provides
        fun provideConversationStorageService(): StorageService<ConversationDTO> = DorbenorCore.getInstanceMakerCL().conversationStorageService

        /**
         * Provide a single instance of [ActionsService] scoped by @[PerActivity]
         * @return an instance of [ActionsService]
         */
        @PerActivity
        @Provides
        fun provideActionService(): ActionsService = DorbenorCore.getInstanceMakerCL().actionService
    }

    /**
     * Including Service means that installing UseCase alone satisfies the helper, API, storage and
     * action dependencies.
     */
    @Module(includes = [Service::class])
    class UseCase {
        /**
         * Provide a single instance of [NetworkStatusProvider] scoped by @[PerActivity]
         * @return an instance of [NetworkStatusProvider]
         */
        @PerActivity
        @Provides
        fun provideNetworkStatusProvider(): NetworkStatusProvider = AppInstance.networkStatusProvider

        /**
         * Returns the local ActivationEmailUseCase built from the user API. The next provider
         * binds the shared type of the same simple name, so both can be injected side by side.
         */
        @Provides
        @PerActivity
        fun provideActivationEmailUseCase(networkStatusProvider: NetworkStatusProvider)
                = ActivationEmailUseCase(DorbenorCore.getInstanceMakerCL().apiCallHelper.userApi, networkStatusProvider)

        @Provides
        @PerActivity
        fun provideActivationEmailUseCaseKmm(): com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase =
            DIContainer.activationEmailUseCase

        /**
         * Accept, reject and invite-info use cases are taken straight from DIContainer, and the
         * scope only caches that reference per activity.
         */
        @Provides
        @PerActivity
        fun provideAcceptInviteUseCase(): AcceptInviteUseCase = DIContainer.acceptInviteUseCase

        @Provides
        @PerActivity
        fun provideRejectInviteUseCase(): RejectInviteUseCase = DIContainer.rejectInviteUseCase

        @Provides
        @PerActivity
        fun provideFetchInviteInfoUseCase(): FetchInviteInfoUseCase = DIContainer.fetchInviteInfoUseCase

        /**
         * Unscoped, unlike its neighbours, so each injection gets a fresh
         * FetchConversationListUseCase. ConversationRepository is not bound in this module and
         * must come from another module in the component.
         */
        @Provides
        fun provideFetchConversationListUseCaseOld(conversationRepository: ConversationRepository) =
            FetchConversationListUseCase(conversationRepository)

        /**
         * Also unscoped, though it hands back whatever DIContainer holds.
         */
        @Provides
        fun provideFetchConversationListUseCaseKmm(): com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase =
            DIContainer.fetchConversationListUseCase


        @Provides
        @PerActivity
        fun provideFetchConversationUseCaseOld(conversationRepository: ConversationRepository) =
            FetchConversationUseCase(conversationRepository)

        @Provides
        @PerActivity
        fun provideFetchConversationUseCaseKMM(): com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase =
            DIContainer.fetchConversationUseCase

        @Provides
        @PerActivity
        fun provideFetchAllConversationsWithDocumentUseCaseOld(conversationRepository: ConversationRepository) =
                FetchAllConversationsWithDocumentUseCase(conversationRepository)

        /**
         * Both conversation-creation use cases receive the same scoped
         * ConversationHelperAsyncService from Service.
         */
        @Provides
        @PerActivity
        fun provideCreateCompanyConversationUseCase(conversationHelperAsyncService: ConversationHelperAsyncService) =
                CreateContactConversationUseCase(conversationHelperAsyncService)

        @Provides
        @PerActivity
        fun provideCreateMaintanceConversationUseCase(conversationHelperAsyncService: ConversationHelperAsyncService) =
                CreateMaintenanceConversationUseCase(conversationHelperAsyncService)

        @Provides
        @PerActivity
        fun provideRemoveSharedDocumentsUseCase(storageService: StorageService<ConversationDTO>) =
                RemoveSharedDocumentsUseCase(storageService)
    }

}
