/*
 * Forwards each PermanentlyDeleteDocumentsUseCase result emitted by a collected flow to
 * DocumentsViewModel.onPermanentlyDeleteStateChange, one at a time. Emit returns once the handler
 * does.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.PermanentlyDeleteDocumentsUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class PermanentlyDeleteStateCollector(
    private val viewModel: DocumentsViewModel
) : FlowCollector<PermanentlyDeleteDocumentsUseCase.Result> {
    override suspend fun emit(
        result: PermanentlyDeleteDocumentsUseCase.Result
    ) {
        viewModel.onPermanentlyDeleteStateChange(result)
    }
}
