/*
 * Builds the shared flow for document reminder states, called as a no-argument function through
 * invoke.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object DocumentReminderStateInitializer :
    () -> MutableSharedFlow<DocumentDetailViewModel.DocumentReminderState> {
    override fun invoke(): MutableSharedFlow<DocumentDetailViewModel.DocumentReminderState> {
        // No replay or buffer, so emits suspend for subscribers and are dropped when none exist.
        return MutableSharedFlow()
    }
}
