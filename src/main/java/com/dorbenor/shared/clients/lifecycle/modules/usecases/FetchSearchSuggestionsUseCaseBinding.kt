/*
 * Registers FetchSearchSuggestionsUseCase as a Kodein singleton in the builder's scope and
 * context, created once from FetchSearchSuggestionsDependencies.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class FetchSearchSuggestionsUseCaseBinding(
    private val builder: DI.Builder
) : () -> DIBinding<*, *, FetchSearchSuggestionsUseCase> {
    /**
     * The arguments follow the other use case bindings here, and the last one is the creator that
     * Kodein calls on first retrieval.
     */
    override fun invoke(): DIBinding<*, *, FetchSearchSuggestionsUseCase> = Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<FetchSearchSuggestionsUseCase>(), null,  true, FetchSearchSuggestionsDependencies)

}
