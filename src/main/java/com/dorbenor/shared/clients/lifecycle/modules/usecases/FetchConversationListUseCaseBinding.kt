/*
 * Builds the Kodein binding for FetchConversationListUseCase as a Provider, so each retrieval
 * constructs a new use case instead of sharing one.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Provider
import org.kodein.type.generic

internal class FetchConversationListUseCaseBinding(
    private val builder: DI.Builder
): () -> DIBinding<*, *, FetchConversationListUseCase> {

    override fun invoke(): DIBinding<*, *, FetchConversationListUseCase> {
        return Provider(
            builder.contextType,
            generic<FetchConversationListUseCase>()
        ) {
            // The ConversationRepository is resolved from the same container each time an instance
            // is created, and retrieval fails if no binding for it exists.
            FetchConversationListUseCase(
                directDI.Instance(generic<ConversationRepository>())
            )
        }
    }
}
