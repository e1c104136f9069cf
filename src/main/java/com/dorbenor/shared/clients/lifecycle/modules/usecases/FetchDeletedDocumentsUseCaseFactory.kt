/*
 * Builds FetchDeletedDocumentsUseCase when its singleton binding is first resolved. It takes the
 * sort-criteria provider from the DI container, and the network status and deleted-document API
 * from global AppInstance state.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.domain.documents.FetchDeletedDocumentsUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object FetchDeletedDocumentsUseCaseFactory : (NoArgBindingDI<*>) -> FetchDeletedDocumentsUseCase {
    /**
     * AppInstance must already be set up when this runs, because three of the dependencies are
     * read from it at creation time.
     */
    override fun invoke(binding: NoArgBindingDI<*>): FetchDeletedDocumentsUseCase =
        FetchDeletedDocumentsUseCase(
            networkStatusProvider = AppInstance.networkStatusProvider,
            sortCriteriaProvider = binding.instance<DocumentSortCriteriaProvider>(),
            deletedDocumentApi = AppInstance.instance.instanceMaker.apiCallHelper.deletedDocumentApi,
        )
}
