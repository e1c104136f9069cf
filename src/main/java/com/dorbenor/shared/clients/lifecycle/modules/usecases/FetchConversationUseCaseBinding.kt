package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class FetchConversationUseCaseBinding(
    private val builder: DI.Builder
): () -> DIBinding<*, *, FetchConversationUseCase> {

    override fun invoke(): DIBinding<*, *, FetchConversationUseCase> {
        // One instance per scope, created under a lock. The repository is resolved only at that
        // first creation, not on each retrieval.
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<FetchConversationUseCase>(),
            sync = true
        ) {
            FetchConversationUseCase(
                directDI.Instance(generic<ConversationRepository>())
            )
        }
    }
}
