/*
 * Builds the Kodein singleton binding for RemoveParticipantUseCase, copying scope and context from
 * the given builder and naming RemoveParticipantUseCaseFactory as its creator. The file-level
 * suppressions let it use Kodein declarations that are otherwise hidden outside the library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class RemoveParticipantUseCaseBinding(val builder: DI.Builder) : () -> DIBinding<*, *, RemoveParticipantUseCase> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): DIBinding<*, *, RemoveParticipantUseCase> = with(builder) {
        // With sync set, concurrent first requests are serialized, so the factory runs once per
        // scope and every caller gets that one instance.
        Singleton(
            scope = scope,
            contextType = contextType,
            explicitContext = explicitContext,
            createdType = GenericJVMTypeTokenDelegate(
                typeToken(RemoveParticipantUseCaseTypeRef().superType) as JVMTypeToken<RemoveParticipantUseCase>,
                RemoveParticipantUseCase::class.java
            ),
            refMaker = null,
            sync = true,
            creator = RemoveParticipantUseCaseFactory
        )
    }
}
