/*
 * Registers the conversation use cases in a Kodein module, each as a singleton built on its first
 * request. Three of them resolve ConversationRepository from the same container, so the container
 * must also hold a binding for that repository. The others read their services off AppInstance
 * when first built, so those services must be set up by then. The chat and voice message use cases
 * get their store by property assignment after construction.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConvCountWithCompanyUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.domain.conversation.AddChatMessageUseCase
import com.dorbenor.shared.clients.domain.conversation.AddVoiceMessageUseCase
import com.dorbenor.shared.clients.domain.conversation.SelectInlineOptionUseCase
import com.dorbenor.shared.clients.domain.conversation.IntegrationPassUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val conversationUseCasesModule = DI.Module("ConversationUseCasesModule") {
    // AppInstance is read inside the singleton lambda, so the services used are whichever exist at
    // first retrieval, not when this module is declared.
    bind<AcceptInviteUseCase>() with singleton {
        AcceptInviteUseCase(
            AppInstance.conversationStorageService,
            AppInstance.apiCallHelper.conversationApi,
            AppInstance.networkStatusProvider
        )
    }
    bind<DeleteConversationUseCase>() with singleton {
        DeleteConversationUseCase(
            AppInstance.conversationHelperAsyncService,
            AppInstance.apiCallHelper.conversationApi,
            AppInstance.conversationStorageService,
            AppInstance.networkStatusProvider
        )
    }
    // instance() resolves from the enclosing container when this singleton is first built;
    // retrieval fails if no ConversationRepository binding is present.
    bind<FetchAllConversationsWithDocumentsUseCase>() with singleton {
        FetchAllConversationsWithDocumentsUseCase(
            instance<ConversationRepository>()
        )
    }
    bind<FetchAllConversationsWithDocumentUseCase>() with singleton {
        FetchAllConversationsWithDocumentUseCase(
            instance<ConversationRepository>()
        )
    }
    bind<FetchConvCountWithCompanyUseCase>() with singleton {
        FetchConvCountWithCompanyUseCase(
            instance<ConversationRepository>()
        )
    }
    // Bound here because no other module registers them; the chat use cases get the store their
    // messages are saved to.
    bind<AddChatMessageUseCase>() with singleton {
        // storageService is assigned inside apply before the lambda returns, so the instance
        // handed out by the container already has it set.
        AddChatMessageUseCase().apply { storageService = AppInstance.conversationStorageService }
    }
    bind<AddVoiceMessageUseCase>() with singleton {
        AddVoiceMessageUseCase().apply { storageService = AppInstance.conversationStorageService }
    }
    bind<SelectInlineOptionUseCase>() with singleton { SelectInlineOptionUseCase() }
    bind<IntegrationPassUseCase>() with singleton { IntegrationPassUseCase() }
    // Receives this module's builder, so anything it binds lands in this same module.
    ConversationUseCasesBindings(this)
}
