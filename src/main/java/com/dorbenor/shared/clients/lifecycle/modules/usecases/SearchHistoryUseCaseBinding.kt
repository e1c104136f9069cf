/*
 * Provides a factory for a Kodein singleton binding of SearchHistoryUseCase. Its only dependency,
 * a SearchHistoryRepository, is resolved from the same DI container when the instance is first
 * built.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.SearchHistoryRepository
import com.dorbenor.shared.clients.domain.documents.SearchHistoryUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class SearchHistoryUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, SearchHistoryUseCase> {
    override fun invoke() : DIBinding<*, *, SearchHistoryUseCase> {
        // This is a synchronized singleton: the creator runs once on first retrieval, and
        // instance() inside it throws if no SearchHistoryRepository binding exists.
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<SearchHistoryUseCase>(),
            refMaker = null,
            sync = true,
            creator = {
                SearchHistoryUseCase(
                    historyRepository = instance<SearchHistoryRepository>(),
                )
            },
        )
    }
}
