/*
 * Builds FetchSearchSuggestionsUseCase from five dependencies resolved out of the Kodein
 * container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository
import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object FetchSearchSuggestionsUseCaseFactory : (NoArgBindingDI<*>) -> FetchSearchSuggestionsUseCase {
    override fun invoke(di: NoArgBindingDI<*>): FetchSearchSuggestionsUseCase {
        val documentTypeRepository : DocumentTypeRepository = di.instance()

        // Each untyped di.instance() takes its type from the matching constructor parameter, so
        // reordering those parameters changes what is resolved; only the repository is resolved
        // beforehand under an explicit type.
        return FetchSearchSuggestionsUseCase(di.instance(), di.instance(), di.instance(), documentTypeRepository, di.instance())
    }
}
