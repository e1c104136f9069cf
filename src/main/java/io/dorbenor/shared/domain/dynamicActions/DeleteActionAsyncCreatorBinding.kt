/*
 * Builds a Kodein singleton binding for DeleteActionAsyncCreator that takes its scope and context
 * settings from the given DI builder and leaves construction to DeleteActionAsyncCreatorFactory.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.DeleteActionAsyncCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

class DeleteActionAsyncCreatorBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, DeleteActionAsyncCreator> {
    override fun invoke(): DIBinding<*, *, DeleteActionAsyncCreator> {
        // With sync = true, creation runs under a lock, so concurrent first lookups share a single
        // instance; a null refMaker keeps Kodein's default reference.
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<DeleteActionAsyncCreator>(),
            refMaker = null,
            sync = true,
            creator = DeleteActionAsyncCreatorFactory
        )
    }
}
