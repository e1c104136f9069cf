/*
 * Creates PermanentlyDeleteDocumentsUseCase from global AppInstance state alone, using network
 * status and the deleted-document API, and takes nothing from the DI container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.PermanentlyDeleteDocumentsUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object PermanentlyDeleteDocumentsUseCaseFactory : (NoArgBindingDI<*>) -> PermanentlyDeleteDocumentsUseCase {
    /**
     * Runs lazily at first resolution, so AppInstance must be ready by then rather than when the
     * module is declared.
     */
    override fun invoke(binding: NoArgBindingDI<*>): PermanentlyDeleteDocumentsUseCase =
        PermanentlyDeleteDocumentsUseCase(
            networkStatusProvider = AppInstance.networkStatusProvider,
            deletedDocumentApi = AppInstance.instance.instanceMaker.apiCallHelper.deletedDocumentApi,
        )
}
