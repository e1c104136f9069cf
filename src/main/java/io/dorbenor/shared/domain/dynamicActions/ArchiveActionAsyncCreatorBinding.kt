/*
 * Builds a Kodein singleton binding for ArchiveActionAsyncCreator that takes its scope and context
 * settings from the given DI builder and leaves construction to ArchiveActionAsyncCreatorFactory.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ArchiveActionAsyncCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

class ArchiveActionAsyncCreatorBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, ArchiveActionAsyncCreator> {
    override fun invoke(): DIBinding<*, *, ArchiveActionAsyncCreator> {
        // With sync = true, creation runs under a lock, so concurrent first lookups share a single
        // instance; a null refMaker keeps Kodein's default reference.
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<ArchiveActionAsyncCreator>(),
            refMaker = null,
            sync = true,
            creator = ArchiveActionAsyncCreatorFactory
        )
    }
}
