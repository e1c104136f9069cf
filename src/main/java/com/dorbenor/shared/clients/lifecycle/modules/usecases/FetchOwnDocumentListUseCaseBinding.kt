@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

/**
 * Reads scope and context from diBuilder on every invoke, not when this object is constructed.
 */
internal class FetchOwnDocumentListUseCaseBinding(val diBuilder: DI.Builder) : () -> DIBinding<*, *, FetchOwnDocumentListUseCase> {
    override operator fun invoke(): DIBinding<*, *, FetchOwnDocumentListUseCase> {
        // typeToken returns an untyped token, so this cast only fixes the static type and is never
        // checked at runtime.
        @Suppress("UNCHECKED_CAST")
        val token = typeToken(FetchOwnDocumentListUseCaseType().superType) as JVMTypeToken<FetchOwnDocumentListUseCase>
        // Synchronized singleton in the builder's scope and context
        return Singleton(
            diBuilder.scope,
            diBuilder.contextType,
            diBuilder.explicitContext,
            GenericJVMTypeTokenDelegate(token, FetchOwnDocumentListUseCase::class.java),
            null,
            true,
            FetchOwnDocumentListUseCaseFactory
        )
    }
}
