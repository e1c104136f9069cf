/*
 * Lets a flow of reminder results for a document be collected straight into
 * DocumentDetailViewModel's reminders handler.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDocumentUseCase

import kotlinx.coroutines.flow.FlowCollector

internal class RemindersCollector(
    private val viewModel: DocumentDetailViewModel
) : FlowCollector<FetchRemindersForDocumentUseCase.Result> {
    override suspend fun emit(value: FetchRemindersForDocumentUseCase.Result) {
        // Runs in the collecting coroutine, so later results wait until this call returns.
        viewModel.onRemindersStateChange(value)
    }
}
