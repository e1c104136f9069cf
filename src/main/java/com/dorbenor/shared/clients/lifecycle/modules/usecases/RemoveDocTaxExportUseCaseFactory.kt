/*
 * Builds RemoveDocTaxExportUseCase from a repository resolved through Kodein, plus sync and
 * network status providers read from AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.RemoveDocTaxExportUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object RemoveDocTaxExportUseCaseFactory : (NoArgBindingDI<*>) -> RemoveDocTaxExportUseCase {
    override fun invoke(di: NoArgBindingDI<*>): RemoveDocTaxExportUseCase {
        val repository: DocumentRepository = di.instance()

        // The two providers bypass the container and are read from AppInstance when this factory
        // runs, so they must be set by then. The singleton keeps those references even if
        // AppInstance later holds others.
        return RemoveDocTaxExportUseCase(
            repository,
            AppInstance.syncStatusProvider,
            AppInstance.networkStatusProvider
        )
    }
}
