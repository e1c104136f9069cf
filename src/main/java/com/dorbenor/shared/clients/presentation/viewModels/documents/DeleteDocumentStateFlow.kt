/*
 * Each call builds a new MutableSharedFlow for delete states, with no replay and no extra buffer.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object DeleteDocumentStateFlow: () -> MutableSharedFlow<DocumentsViewModel.DeleteDocumentState> {
    override fun invoke(): MutableSharedFlow<DocumentsViewModel.DeleteDocumentState> {
        return MutableSharedFlow()
    }
}
