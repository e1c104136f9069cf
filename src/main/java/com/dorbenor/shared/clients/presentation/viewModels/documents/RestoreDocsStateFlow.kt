/*
 * On each call, returns a new MutableSharedFlow for restore states, with the default zero replay
 * and zero buffer.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object RestoreDocsStateFlow : () -> MutableSharedFlow<DocumentsViewModel.RestoreDocsState> {
    override fun invoke(): MutableSharedFlow<DocumentsViewModel.RestoreDocsState> {
        return MutableSharedFlow()
    }
}
