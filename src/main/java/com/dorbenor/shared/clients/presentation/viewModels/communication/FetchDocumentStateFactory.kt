/*
 * Creates a fresh FetchDocumentState shared flow per call; without replay, a collector sees only
 * values emitted after it subscribes.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

private object FetchDocumentStateFactory :
    () -> MutableSharedFlow<SelectDocumentsViewModel.FetchDocumentState> {
    override fun invoke(): MutableSharedFlow<SelectDocumentsViewModel.FetchDocumentState> {
        return MutableSharedFlow()
    }
}
