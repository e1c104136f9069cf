/*
 * Creates the Kodein binding for ShareDocumentsUseCase as a singleton using the builder's scope
 * and context, with ShareDocumentsUseCaseFactory as its creator. The suppressions give access to
 * Kodein declarations hidden outside the library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class ShareDocumentsUseCaseBinding(val builder: DI.Builder) : () -> DIBinding<*, *, ShareDocumentsUseCase> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): DIBinding<*, *, ShareDocumentsUseCase> = with(builder) {
        // Setting sync to true serializes first creation, so racing lookups in one scope receive
        // the same ShareDocumentsUseCase.
        Singleton(
            scope = scope,
            contextType = contextType,
            explicitContext = explicitContext,
            createdType = GenericJVMTypeTokenDelegate(
                typeToken(ShareDocumentsUseCaseTypeRef().superType) as JVMTypeToken<ShareDocumentsUseCase>,
                ShareDocumentsUseCase::class.java
            ),
            refMaker = null,
            sync = true,
            creator = ShareDocumentsUseCaseFactory
        )
    }
}
