/*
 * Registers AddConversationUseCase in a Kodein builder as a singleton built by
 * AddConversationUseCaseFactory, with its type key taken from the AddConversationUseCaseToken type
 * reference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.AddConversationUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal fun DI.Builder.`AddConversationUseCaseBinding`() {
    bind<AddConversationUseCase> {
        val token = typeToken(AddConversationUseCaseToken().superType) as JVMTypeToken<AddConversationUseCase>
        val delegate = GenericJVMTypeTokenDelegate(token, AddConversationUseCase::class.java)
        // The null and true arguments keep the default reference holder and synchronized creation,
        // so the factory runs on first retrieval and later lookups reuse its result.
        Singleton(scope, contextType, explicitContext, delegate, null, true, AddConversationUseCaseFactory)
    }
}
