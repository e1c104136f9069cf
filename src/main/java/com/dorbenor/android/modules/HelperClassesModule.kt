/*
 * Supplies Dagger bindings for conversation use cases that several modules share. Four providers
 * wrap a repository taken from the graph in a new use case. The other three take no arguments and
 * read their APIs, services and network status from global singletons when they are injected. None
 * of the providers is scoped, so every injection builds a new use case instance.
 */
package com.dorbenor.android.modules

import com.dorbenor.android.conversation.domain.FetchConversationsWithPendingLinkPreviewsUseCase
import com.dorbenor.android.conversation.domain.SendFeedbackUseCase
import com.dorbenor.shared.clients.domain.conversation.UnreadConversationsUseCase
import com.dorbenor.android.conversation.domain.UpdateLinkInfoUseCase
import com.dorbenor.android.conversationcore.domain.ActivationEmailUseCase
import com.dorbenor.android.conversationcore.domain.FetchConversationUseCase
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository
import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import dagger.Module
import dagger.Provides

/**
 * Provider for classes whose implementations are common across different modules
 */
@Module
class HelperClassesModule {
    /**
     * The ConversationRepository comes from whichever module in the component binds it. The same
     * binding also feeds the pending link preview and unread conversation providers below.
     */
    @Provides
    fun provideFetchConversationUseCase(conversationRepository: ConversationRepository): FetchConversationUseCase =
        FetchConversationUseCase(conversationRepository)

    /**
     * Only the link preview repository is passed in, so this use case never touches
     * ConversationRepository.
     */
    @Provides
    fun provideUpdateLinkInfoUseCase(linkPreviewRepository: LinkPreviewRepository): UpdateLinkInfoUseCase =
        UpdateLinkInfoUseCase(linkPreviewRepository)

    /**
     * This provider is built the same way as the one above, over the shared ConversationRepository
     * binding.
     */
    @Provides
    fun provideFetchConversationsWithPendingLinkPreviewsUseCase(conversationRepository: ConversationRepository): FetchConversationsWithPendingLinkPreviewsUseCase =
        FetchConversationsWithPendingLinkPreviewsUseCase(conversationRepository)

    /**
     * This use case lives in the shared clients package, but it is bound the same way as the
     * Android-side use cases around it.
     */
    @Provides
    fun provideUnreadConversationsUseCase(conversationRepository: ConversationRepository): UnreadConversationsUseCase =
        UnreadConversationsUseCase(conversationRepository)

    /**
     * Dagger binds by return type, so this supplies ActivationEmailUseCase whatever the method is
     * called. DorbenorCore and AppInstance are read at injection time.
     */
    @Provides
    fun provideActionEmailUseCase(): ActivationEmailUseCase = ActivationEmailUseCase(DorbenorCore.getInstanceMakerCL().apiCallHelper.userApi, AppInstance.networkStatusProvider)


    /**
     * Unlike the other two argument-less providers, this one passes an async service and no
     * network status provider. AndroidInstanceProvider.instanceMaker must therefore be ready
     * before the first injection.
     */
    @Provides
    fun provideSendFeedbackUseCase(): SendFeedbackUseCase = SendFeedbackUseCase(AndroidInstanceProvider.instanceMaker.conversationHelperAsyncService)

    /**
     * This reads the conversation API from AndroidInstanceProvider, while the activation email
     * binding reads its API from DorbenorCore.
     */
    @Provides
    fun provideResendTaskSMSUseCase(): ResendTaskSMSUseCase = ResendTaskSMSUseCase(AndroidInstanceProvider.instanceMaker.apiCallHelper.conversationApi, AppInstance.networkStatusProvider)
}
