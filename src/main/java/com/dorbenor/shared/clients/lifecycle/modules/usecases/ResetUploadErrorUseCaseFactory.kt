/*
 * Builds ResetUploadErrorUseCase around a DocumentRepository resolved from the Kodein container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ResetUploadErrorUseCaseFactory : (NoArgBindingDI<*>) -> ResetUploadErrorUseCase {
    override fun invoke(di: NoArgBindingDI<*>): ResetUploadErrorUseCase {
        // The declared type selects the DocumentRepository binding; without one in the container,
        // instance() fails and no use case is created.
        val documentRepository : DocumentRepository = di.instance()

        return ResetUploadErrorUseCase(documentRepository)
    }
}
