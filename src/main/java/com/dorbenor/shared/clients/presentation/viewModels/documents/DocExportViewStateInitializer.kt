/*
 * Builds the shared flow for tax-export states, called as a no-argument function through invoke.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object DocExportViewStateInitializer : () -> MutableSharedFlow<DocumentDetailViewModel.DocTaxExportState> {
    override fun invoke(): MutableSharedFlow<DocumentDetailViewModel.DocTaxExportState> {
        // No replay or buffer, so emits suspend for subscribers and are dropped when none exist.
        return MutableSharedFlow()
    }
}
