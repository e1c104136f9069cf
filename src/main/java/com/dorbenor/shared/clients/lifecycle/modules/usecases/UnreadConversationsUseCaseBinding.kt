/*
 * Registers UnreadConversationsUseCase as a Kodein singleton in the builder's scope and context,
 * keyed by the type from UnreadConversationsUseCaseTypeToken. UnreadConversationsUseCaseFactory
 * builds it once, pulling its repository from the same container. The suppressions give access to
 * Kodein members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.UnreadConversationsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class UnreadConversationsUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, UnreadConversationsUseCase> {
    /**
     * Here null and true fill Kodein's reference-maker and sync slots, so the default reference
     * kind is used and creation is synchronized.
     */
    override fun invoke() = Singleton<Any, UnreadConversationsUseCase>(
        builder.scope,
        builder.contextType,
        builder.explicitContext,
        GenericJVMTypeTokenDelegate(typeToken(UnreadConversationsUseCaseTypeToken().superType) as JVMTypeToken<UnreadConversationsUseCase>, UnreadConversationsUseCase::class.java),
        null,
        true,
        UnreadConversationsUseCaseFactory
    )
}
