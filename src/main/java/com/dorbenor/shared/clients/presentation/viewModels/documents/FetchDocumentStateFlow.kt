/*
 * Every call creates a separate MutableSharedFlow, so the emitter and its collectors must share
 * one returned instance.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object FetchDocumentStateFlow: () -> MutableSharedFlow<DocumentsViewModel.FetchDocumentState> {
    override fun invoke(): MutableSharedFlow<DocumentsViewModel.FetchDocumentState> {
        return MutableSharedFlow()
    }
}
