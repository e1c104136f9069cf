/*
 * Assembles RestoreDeletedDocumentsUseCase from the DI-resolved document repository plus the
 * network status provider and deleted-document API held by the global AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.RestoreDeletedDocumentsUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object RestoreDeletedDocumentsUseCaseFactory :
    (NoArgBindingDI<out Any>) -> RestoreDeletedDocumentsUseCase {
    override fun invoke(createDi: NoArgBindingDI<out Any>): RestoreDeletedDocumentsUseCase {
        // The API is reached via AppInstance.instance.instanceMaker, which must be initialized
        // before the first lookup.
        return RestoreDeletedDocumentsUseCase(
            documentRepository = createDi.instance(),
            networkStatusProvider = AppInstance.networkStatusProvider,
            deletedDocumentApi = AppInstance.instance.instanceMaker.apiCallHelper.deletedDocumentApi
        )
    }
}
