/*
 * Builds ShareDocLinkUseCase from a DocumentRepository resolved through DI, plus the document API
 * and network status read from AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.share.ShareDocLinkUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ShareDocLinkUseCaseFactory : (NoArgBindingDI<*>) -> ShareDocLinkUseCase {
    override fun invoke(binding: NoArgBindingDI<*>): ShareDocLinkUseCase {
        val documentRepository : DocumentRepository = binding.instance()
        // The arguments are positional, so their order must match the constructor's parameters:
        // repository, then document API, then network status.
        return ShareDocLinkUseCase(
            documentRepository,
            AppInstance.apiCallHelper.documentApi,
            AppInstance.networkStatusProvider,
        )
    }
}
