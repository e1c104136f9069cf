/*
 * Builds SetPagesInDocUseCase from the DocumentRepository bound in the same DI container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.SetPagesInDocUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object SetPagesInDocUseCaseFactory : (NoArgBindingDI<*>) -> SetPagesInDocUseCase {
    override fun invoke(binding: NoArgBindingDI<*>): SetPagesInDocUseCase {
        // The explicit type tells instance() which binding to resolve, so a DocumentRepository
        // binding must exist in the container.
        val documentRepository: DocumentRepository = binding.instance()

        return SetPagesInDocUseCase(
            documentRepository = documentRepository,
        )
    }
}
