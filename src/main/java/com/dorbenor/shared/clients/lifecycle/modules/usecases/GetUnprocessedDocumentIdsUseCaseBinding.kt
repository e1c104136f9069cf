/*
 * Builds the Kodein singleton binding for GetUnprocessedDocumentIdsUseCase. A token derived from
 * the matching type reference names what is bound, while GetUnprocessedDocumentIdsUseCaseFactory
 * builds the instance lazily, on first resolution, within the builder's scope and context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.GetUnprocessedDocumentIdsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class GetUnprocessedDocumentIdsUseCaseBinding(val diBuilder: DI.Builder) : () -> DIBinding<*, *, GetUnprocessedDocumentIdsUseCase> {
    override operator fun invoke(): DIBinding<*, *, GetUnprocessedDocumentIdsUseCase> {
        // Unchecked cast: typeToken yields a token of unknown type, and the type reference
        // guarantees it stands for the use case.
        @Suppress("UNCHECKED_CAST")
        val token = typeToken(GetUnprocessedDocumentIdsUseCaseType().superType) as JVMTypeToken<GetUnprocessedDocumentIdsUseCase>
        // The null reference maker keeps Kodein's default, and true requests synchronized
        // creation, so concurrent first lookups still produce one shared instance.
        return Singleton(
            diBuilder.scope,
            diBuilder.contextType,
            diBuilder.explicitContext,
            GenericJVMTypeTokenDelegate(token, GetUnprocessedDocumentIdsUseCase::class.java),
            null,
            true,
            GetUnprocessedDocumentIdsUseCaseFactory
        )
    }
}
