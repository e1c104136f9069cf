/*
 * Lets a flow of delete-document results be collected straight into DocumentDetailViewModel's
 * delete handler.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase

import kotlinx.coroutines.flow.FlowCollector

internal class DeleteDocumentCollector(
    private val viewModel: DocumentDetailViewModel
) : FlowCollector<DeleteDocumentUseCase.Result> {
    override suspend fun emit(value: DeleteDocumentUseCase.Result) {
        // Each value goes to the view model in arrival order, one call per emitted result.
        viewModel.onDeleteDocumentResult(value)
    }
}
