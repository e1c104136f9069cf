/*
 * Builds FetchAllDocumentTypeUseCase by resolving a DocumentTypeRepository from the Kodein
 * container and passing it to the constructor.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository
import com.dorbenor.shared.clients.domain.documents.documentType.FetchAllDocumentTypeUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object FetchAllDocumentTypeUseCaseFactory : (NoArgBindingDI<*>) -> FetchAllDocumentTypeUseCase {
    override fun invoke(di: NoArgBindingDI<*>): FetchAllDocumentTypeUseCase {
        // The explicit type fixes which binding instance() resolves, and resolution fails if the
        // container has no DocumentTypeRepository binding.
        val documentTypeRepository : DocumentTypeRepository = di.instance()

        return FetchAllDocumentTypeUseCase(documentTypeRepository)
    }
}
