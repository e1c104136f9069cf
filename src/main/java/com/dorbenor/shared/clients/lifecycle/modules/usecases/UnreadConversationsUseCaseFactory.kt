/*
 * Creates UnreadConversationsUseCase from a ConversationRepository resolved through the binding's
 * own DI context, rather than from an AppInstance field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.conversation.UnreadConversationsUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object UnreadConversationsUseCaseFactory : (NoArgBindingDI<Any>) -> UnreadConversationsUseCase {
    /**
     * The lookup key pairs the generic token from ConversationRepositoryTypeToken with the raw
     * class, and a null tag; if the container has no such binding, Kodein's lookup throws when the
     * use case is first built.
     */
    override fun invoke(it: NoArgBindingDI<Any>) = UnreadConversationsUseCase(
        it.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(ConversationRepositoryTypeToken().superType) as JVMTypeToken<ConversationRepository>, ConversationRepository::class.java), null),
)
}
