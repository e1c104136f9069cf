/*
 * Builds the Kodein singleton binding for FetchDocumentsWithoutThumbnailUseCase. The matching type
 * reference supplies the token the use case is registered under.
 * FetchDocumentsWithoutThumbnailUseCaseFactory creates the instance the first time the binding is
 * resolved, and the scope and context come from the builder passed in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchDocumentsWithoutThumbnailUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class FetchDocumentsWithoutThumbnailUseCaseBinding(val diBuilder: DI.Builder) : () -> DIBinding<*, *, FetchDocumentsWithoutThumbnailUseCase> {
    override operator fun invoke(): DIBinding<*, *, FetchDocumentsWithoutThumbnailUseCase> {
        // The cast is unchecked because typeToken returns a token of unknown type, while the type
        // reference pins it to the use case.
        @Suppress("UNCHECKED_CAST")
        val token = typeToken(FetchDocumentsWithoutThumbnailUseCaseType().superType) as JVMTypeToken<FetchDocumentsWithoutThumbnailUseCase>
        // The null reference maker keeps Kodein's default, and true asks for synchronized
        // creation, so a single instance is built once and then reused.
        return Singleton(
            diBuilder.scope,
            diBuilder.contextType,
            diBuilder.explicitContext,
            GenericJVMTypeTokenDelegate(token, FetchDocumentsWithoutThumbnailUseCase::class.java),
            null,
            true,
            FetchDocumentsWithoutThumbnailUseCaseFactory
        )
    }
}
