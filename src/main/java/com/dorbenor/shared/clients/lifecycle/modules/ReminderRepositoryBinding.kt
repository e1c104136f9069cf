/*
 * Builds a Kodein singleton binding for ReminderRepository, taking scope, context type and
 * explicit-context flag from the builder. ReminderRepositoryFactory constructs it, giving one
 * repository per scope context, created on first retrieval.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class ReminderRepositoryBinding(private val diBuilder: DI.Builder) : () -> DIBinding<*, *, ReminderRepository> {
    override fun invoke(): DIBinding<*, *, ReminderRepository> {
        // The null and true arguments keep the default reference handling and synchronize
        // creation, so concurrent first retrievals share one ReminderRepository.
        return Singleton(
            diBuilder.scope,
            diBuilder.contextType,
            diBuilder.explicitContext,
            generic<ReminderRepository>(),
            null,
            true,
            ReminderRepositoryFactory,
        )
    }
}
