/*
 * Registers FetchDeletedDocumentsUseCase in a Kodein DI builder as a singleton, so
 * FetchDeletedDocumentsUseCaseFactory builds it on first retrieval and later lookups reuse that
 * instance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchDeletedDocumentsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class FetchDeletedDocumentsUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, FetchDeletedDocumentsUseCase> {
    override fun invoke(): DIBinding<*, *, FetchDeletedDocumentsUseCase> = builder.singleton(creator = FetchDeletedDocumentsUseCaseFactory)
}
