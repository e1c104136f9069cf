/*
 * Builds the shared flow for fetch-document states, called as a no-argument function through
 * invoke.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object FetchDocumentStateInitializer :
    () -> MutableSharedFlow<DocumentDetailViewModel.FetchDocumentState> {
    override fun invoke(): MutableSharedFlow<DocumentDetailViewModel.FetchDocumentState> {
        // No replay or buffer, so emits suspend for subscribers and are dropped when none exist.
        return MutableSharedFlow()
    }
}
