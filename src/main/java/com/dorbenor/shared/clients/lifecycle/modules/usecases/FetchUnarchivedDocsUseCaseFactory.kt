/*
 * Builds FetchUnarchivedDocsUseCase around a DocumentRepository resolved from the Kodein
 * container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.FetchUnarchivedDocsUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object FetchUnarchivedDocsUseCaseFactory : (NoArgBindingDI<*>) -> FetchUnarchivedDocsUseCase {
    override fun invoke(di: NoArgBindingDI<*>): FetchUnarchivedDocsUseCase {
        // This runs when the singleton is first created, not on each call, so the use case keeps
        // this repository for its lifetime.
        val documentRepository : DocumentRepository = di.instance()
        return FetchUnarchivedDocsUseCase(documentRepository)
    }
}
