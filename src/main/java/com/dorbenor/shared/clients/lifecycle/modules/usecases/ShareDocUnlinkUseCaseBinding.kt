/*
 * Declares the Kodein singleton binding for ShareDocUnlinkUseCase, copying scope and context types
 * from the given DI.Builder and delegating construction to ShareDocUnlinkUseCaseFactory.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.share.ShareDocUnlinkUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class ShareDocUnlinkUseCaseBinding(val receiver: DI.Builder) :
    () -> DIBinding<*, *, ShareDocUnlinkUseCase> {
    override fun invoke(): DIBinding<*, *, ShareDocUnlinkUseCase> = with(receiver) {
        // sync = true serializes first creation so every lookup gets the same instance.
        Singleton(
            scope = scope,
            contextType = contextType,
            explicitContext = explicitContext,
            createdType = generic<ShareDocUnlinkUseCase>(),
            refMaker = null,
            sync = true,
            creator = ShareDocUnlinkUseCaseFactory
        )
    }
}
