/*
 * Registers ShareDocumentsInTasksUseCase as a Kodein singleton built by
 * ShareDocumentsInTasksUseCaseFactory, keyed by the type that ShareDocumentsInTasksUseCaseToken
 * captures.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsInTasksUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal fun DI.Builder.`ShareDocumentsInTasksUseCaseBinding`() {
    bind<ShareDocumentsInTasksUseCase> {
        // superType is the type argument captured by the token's generic supertype, which
        // typeToken turns into the key Kodein matches lookups against.
        val token = typeToken(ShareDocumentsInTasksUseCaseToken().superType) as JVMTypeToken<ShareDocumentsInTasksUseCase>
        val delegate = GenericJVMTypeTokenDelegate(token, ShareDocumentsInTasksUseCase::class.java)
        Singleton(scope, contextType, explicitContext, delegate, null, true, ShareDocumentsInTasksUseCaseFactory)
    }
}
