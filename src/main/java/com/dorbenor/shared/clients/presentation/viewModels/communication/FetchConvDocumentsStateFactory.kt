/*
 * Each call builds a separate FetchDocumentState shared flow with no replay, so values emitted
 * before collection are dropped.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

private object FetchConvDocumentsStateFactory :
    () -> MutableSharedFlow<SelectDocumentsViewModel.FetchDocumentState> {
    override fun invoke(): MutableSharedFlow<SelectDocumentsViewModel.FetchDocumentState> {
        return MutableSharedFlow()
    }
}
