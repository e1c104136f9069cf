/*
 * Builds a Kodein singleton binding for ConversationRepository that uses
 * ConversationRepositoryFactory as its creator, so the repository is constructed once, on first
 * retrieval, and then reused.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class ConversationRepositoryBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, ConversationRepository> {
    override fun invoke(): DIBinding<*, *, ConversationRepository> =
        builder.singleton(creator = ConversationRepositoryFactory)
}
