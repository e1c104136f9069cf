/*
 * Builds the shared flow for page-download states, called as a no-argument function through
 * invoke.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object DownloadPageStateInitializer : () -> MutableSharedFlow<DocumentDetailViewModel.DownloadPagesState> {
    override fun invoke(): MutableSharedFlow<DocumentDetailViewModel.DownloadPagesState> {
        // No replay or buffer, so emits suspend for subscribers and are dropped when none exist.
        return MutableSharedFlow()
    }
}
