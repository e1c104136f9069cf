/*
 * Feeds every FetchDeletedDocumentsUseCase result that a collected flow emits into
 * DocumentsViewModel.onFetchDeletedDocumentsResult, in emission order. Emit returns only after the
 * handler finishes.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.FetchDeletedDocumentsUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class DeletedDocumentsResultCollector(
    private val viewModel: DocumentsViewModel
) : FlowCollector<FetchDeletedDocumentsUseCase.Result> {
    override suspend fun emit(
        result: FetchDeletedDocumentsUseCase.Result
    ) {
        viewModel.onFetchDeletedDocumentsResult(result)
    }
}
