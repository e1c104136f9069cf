/*
 * Hands each DeleteDocumentUseCase result from a collected flow to
 * DocumentsViewModel.onDeleteDocumentsResult. The flow's next value waits until that call returns.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteDocumentsResultCollector(
    private val viewModel: DocumentsViewModel
) : FlowCollector<DeleteDocumentUseCase.Result> {
    override suspend fun emit(
        result: DeleteDocumentUseCase.Result
    ) {
        viewModel.onDeleteDocumentsResult(result)
    }
}
