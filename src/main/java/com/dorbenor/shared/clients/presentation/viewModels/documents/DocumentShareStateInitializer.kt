/*
 * Builds the shared flow for document share states, called as a no-argument function through
 * invoke.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object DocumentShareStateInitializer :
    () -> MutableSharedFlow<DocumentDetailViewModel.DocumentShareState> {
    override fun invoke(): MutableSharedFlow<DocumentDetailViewModel.DocumentShareState> {
        // No replay or buffer, so emits suspend for subscribers and are dropped when none exist.
        return MutableSharedFlow()
    }
}
