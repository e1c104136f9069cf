/*
 * Builds the shared flow for delete-document states, called as a no-argument function through
 * invoke.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object DeleteDocumentStateInitializer :
    () -> MutableSharedFlow<DocumentDetailViewModel.DeleteDocumentState> {
    override fun invoke(): MutableSharedFlow<DocumentDetailViewModel.DeleteDocumentState> {
        // No replay or buffer, so emits suspend for subscribers and are dropped when none exist.
        return MutableSharedFlow()
    }
}
