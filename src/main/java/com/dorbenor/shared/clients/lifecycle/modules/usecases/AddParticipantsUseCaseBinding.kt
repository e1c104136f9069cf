/*
 * Registers AddParticipantsUseCase in a Kodein builder as a singleton built by
 * AddParticipantsUseCaseFactory, keyed by the type captured in AddParticipantsUseCaseToken.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal fun DI.Builder.`AddParticipantsUseCaseBinding`() {
    bind<AddParticipantsUseCase> {
        val token = typeToken(AddParticipantsUseCaseToken().superType) as JVMTypeToken<AddParticipantsUseCase>
        val delegate = GenericJVMTypeTokenDelegate(token, AddParticipantsUseCase::class.java)
        // The null and true arguments keep the default reference holder and synchronized creation,
        // so the factory runs on first retrieval and later lookups reuse its result.
        Singleton(scope, contextType, explicitContext, delegate, null, true, AddParticipantsUseCaseFactory)
    }
}
