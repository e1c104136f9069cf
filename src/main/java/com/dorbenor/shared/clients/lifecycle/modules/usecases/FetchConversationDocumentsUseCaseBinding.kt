/*
 * Produces a singleton binding for FetchConversationDocumentsUseCase, with both of its constructor
 * arguments resolved by type from the same DI container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.FetchConversationDocumentsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * DI Binding for [FetchConversationDocumentsUseCase].
 */
internal class FetchConversationDocumentsUseCaseBinding(private val builder: DI.Builder) {
    operator fun invoke(): DIBinding<*, *, FetchConversationDocumentsUseCase> {
        // Each instance() call infers its type from the matching constructor parameter, so both
        // dependencies must be bound here or the first retrieval fails.
        return builder.singleton {
            // document repository, then sort criteria provider
            FetchConversationDocumentsUseCase(
                instance(),
                instance()
            )
        }
    }
}
