/*
 * Registers SetParticipantRoleUseCase as a Kodein singleton in the builder's scope and context,
 * keyed by the type from SetParticipantRoleUseCaseTypeToken. SetParticipantRoleUseCaseFactory
 * creates the one instance on first retrieval. The suppressions let this code reach Kodein members
 * that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class SetParticipantRoleUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, SetParticipantRoleUseCase> {
    /**
     * The token pairs the captured generic type with the raw class; null and true select Kodein's
     * default reference kind and synchronized creation.
     */
    override fun invoke() = Singleton<Any, SetParticipantRoleUseCase>(
        builder.scope,
        builder.contextType,
        builder.explicitContext,
        GenericJVMTypeTokenDelegate(typeToken(SetParticipantRoleUseCaseTypeToken().superType) as JVMTypeToken<SetParticipantRoleUseCase>, SetParticipantRoleUseCase::class.java),
        null,
        true,
        SetParticipantRoleUseCaseFactory
    )
}
