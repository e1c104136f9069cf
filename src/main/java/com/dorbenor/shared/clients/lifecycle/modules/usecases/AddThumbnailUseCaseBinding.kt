/*
 * Wraps AddThumbnailUseCase in a Kodein singleton binding built from a DI.Builder, so
 * AddThumbnailUseCaseFactory runs once and later lookups reuse its result.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class AddThumbnailUseCaseBinding(val receiver: DI.Builder) :
    () -> DIBinding<*, *, AddThumbnailUseCase> {
    override fun invoke(): DIBinding<*, *, AddThumbnailUseCase> = with(receiver) {
        // sync = true guards the first creation against concurrent lookups; refMaker = null keeps
        // Kodein's default reference.
        Singleton(
            scope = scope,
            contextType = contextType,
            explicitContext = explicitContext,
            createdType = generic<AddThumbnailUseCase>(),
            refMaker = null,
            sync = true,
            creator = AddThumbnailUseCaseFactory
        )
    }
}
