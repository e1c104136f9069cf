/*
 * Registers SetConversationTitleUseCase as a Kodein singleton built by
 * SetConversationTitleUseCaseFactory, with its type key taken from the superType of
 * SetConversationTitleUseCaseTypeToken.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal fun DI.Builder.`SetConversationTitleUseCaseBinding`() {
    bind<SetConversationTitleUseCase> {
        val token = typeToken(SetConversationTitleUseCaseTypeToken().superType) as JVMTypeToken<SetConversationTitleUseCase>
        val delegate = GenericJVMTypeTokenDelegate(token, SetConversationTitleUseCase::class.java)
        // The null and true arguments keep the default reference holder and synchronized creation,
        // so the factory runs on first retrieval and later lookups reuse its result.
        Singleton(scope, contextType, explicitContext, delegate, null, true, SetConversationTitleUseCaseFactory)
    }
}
