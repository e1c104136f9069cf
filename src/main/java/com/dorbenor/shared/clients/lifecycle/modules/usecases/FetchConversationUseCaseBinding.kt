package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Provider
import org.kodein.type.generic

internal class FetchConversationUseCaseBinding(
    private val builder: DI.Builder
): () -> DIBinding<*, *, FetchConversationUseCase> {

    override fun invoke(): DIBinding<*, *, FetchConversationUseCase> {
        // A new instance on each retrieval: each view model observes its conversation with its own and
        // cleans it up when cleared.
        return Provider(
            contextType = builder.contextType,
            createdType = generic<FetchConversationUseCase>()
        ) {
            FetchConversationUseCase(
                directDI.Instance(generic<ConversationRepository>())
            )
        }
    }
}
