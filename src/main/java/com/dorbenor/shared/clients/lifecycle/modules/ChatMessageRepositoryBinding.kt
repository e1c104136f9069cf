/*
 * Builds a Kodein singleton binding for ChatMessageRepository that uses
 * ChatMessageRepositoryFactory as its creator, so the repository is constructed once, on first
 * retrieval, and then reused.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class ChatMessageRepositoryBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, ChatMessageRepository> {
    override fun invoke(): DIBinding<*, *, ChatMessageRepository> =
        builder.singleton(creator = ChatMessageRepositoryFactory)
}
