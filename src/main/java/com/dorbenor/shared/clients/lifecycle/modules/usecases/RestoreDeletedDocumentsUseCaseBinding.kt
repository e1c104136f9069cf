/*
 * Provides RestoreDeletedDocumentsUseCase through a Kodein singleton binding whose creator is
 * RestoreDeletedDocumentsUseCaseFactory, inheriting scope and context types from the builder
 * passed in.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.RestoreDeletedDocumentsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class RestoreDeletedDocumentsUseCaseBinding(val receiver: DI.Builder) :
    () -> DIBinding<*, *, RestoreDeletedDocumentsUseCase> {
    override fun invoke(): DIBinding<*, *, RestoreDeletedDocumentsUseCase> = with(receiver) {
        // sync = true makes the first build synchronized, so one instance results; a null refMaker
        // keeps Kodein's default reference.
        Singleton(
            scope = scope,
            contextType = contextType,
            explicitContext = explicitContext,
            createdType = generic<RestoreDeletedDocumentsUseCase>(),
            refMaker = null,
            sync = true,
            creator = RestoreDeletedDocumentsUseCaseFactory
        )
    }
}
