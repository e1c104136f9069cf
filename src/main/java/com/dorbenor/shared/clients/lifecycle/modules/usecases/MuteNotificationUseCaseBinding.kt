/*
 * Registers MuteNotificationUseCase with Kodein as a singleton in the builder's scope and context.
 * It is keyed by the type from MuteNotificationUseCaseTypeToken, and
 * MuteNotificationUseCaseFactory runs once to create it. The suppressions give access to Kodein
 * members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.MuteNotificationUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class MuteNotificationUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, MuteNotificationUseCase> {
    /**
     * Passing true for sync makes Kodein synchronize creation, so concurrent first lookups still
     * yield one instance.
     */
    override fun invoke() = Singleton<Any, MuteNotificationUseCase>(
        builder.scope,
        builder.contextType,
        builder.explicitContext,
        GenericJVMTypeTokenDelegate(typeToken(MuteNotificationUseCaseTypeToken().superType) as JVMTypeToken<MuteNotificationUseCase>, MuteNotificationUseCase::class.java),
        null,
        true,
        MuteNotificationUseCaseFactory
    )
}
