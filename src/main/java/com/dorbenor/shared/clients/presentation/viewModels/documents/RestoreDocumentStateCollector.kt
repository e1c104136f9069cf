/*
 * Sends each RestoreDeletedDocumentsUseCase result from a collected flow to
 * DocumentsViewModel.onRestoreDocumentStateChange. Emit does not return, and the upstream flow
 * does not go on, until that call completes.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.RestoreDeletedDocumentsUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class RestoreDocumentStateCollector(
    private val viewModel: DocumentsViewModel
) : FlowCollector<RestoreDeletedDocumentsUseCase.Result> {
    override suspend fun emit(
        result: RestoreDeletedDocumentsUseCase.Result
    ) {
        viewModel.onRestoreDocumentStateChange(result)
    }
}
