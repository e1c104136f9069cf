/*
 * Passes each FetchAllDocumentsUseCase result that a collected flow emits to
 * DocumentsViewModel.onFetchAllDocumentsResult, one at a time. Emit waits for that handler to
 * return, so the upstream flow waits too.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class AllDocumentsResultCollector(
    private val viewModel: DocumentsViewModel
) : FlowCollector<FetchAllDocumentsUseCase.Result> {
    override suspend fun emit(
        result: FetchAllDocumentsUseCase.Result
    ) {
        viewModel.onFetchAllDocumentsResult(result)
    }
}
