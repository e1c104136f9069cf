/*
 * Produces the Kodein singleton binding for RemoveSharedDocumentsUseCase, taking scope and context
 * from the supplied builder and handing construction to RemoveSharedDocumentsUseCaseFactory. The
 * suppressions allow access to Kodein declarations that are hidden outside the library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class RemoveSharedDocumentsUseCaseBinding(val builder: DI.Builder) : () -> DIBinding<*, *, RemoveSharedDocumentsUseCase> {
    /**
     * The cast to JVMTypeToken<RemoveSharedDocumentsUseCase> cannot be checked at runtime because
     * generics are erased, so this suppression is needed. The delegate pairs that token with the
     * raw class.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): DIBinding<*, *, RemoveSharedDocumentsUseCase> = with(builder) {
        Singleton(
            scope = scope,
            contextType = contextType,
            explicitContext = explicitContext,
            createdType = GenericJVMTypeTokenDelegate(
                typeToken(RemoveSharedDocumentsUseCaseTypeRef().superType) as JVMTypeToken<RemoveSharedDocumentsUseCase>,
                RemoveSharedDocumentsUseCase::class.java
            ),
            refMaker = null,
            sync = true,
            creator = RemoveSharedDocumentsUseCaseFactory
        )
    }
}
