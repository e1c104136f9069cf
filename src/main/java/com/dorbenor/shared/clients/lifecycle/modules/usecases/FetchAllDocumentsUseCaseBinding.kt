/*
 * Registers a Kodein singleton that builds FetchAllDocumentsUseCase on first request from the
 * bound document repository and sort criteria provider.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

fun DI.Builder.bindFetchAllDocumentsUseCase() {
    bind<FetchAllDocumentsUseCase> {
        singleton {
            val documentRepository: DocumentRepository =  instance()
            // Both dependencies are resolved only when the singleton is first built, so the order
            // of bindings in the builder does not matter.
            val sortCriteriaProvider: DocumentSortCriteriaProvider = instance()
            FetchAllDocumentsUseCase(
                    documentRepository,
                    sortCriteriaProvider,
            )
        }
    }
}
