/*
 * Builds a new MutableSharedFlow of permanent-delete states on each call. It keeps the defaults,
 * so it has no replay and no buffer beyond its subscribers.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object PermanentlyDeleteDocStateFlow: () -> MutableSharedFlow<DocumentsViewModel.PermanentlyDeleteDocState> {
    override fun invoke(): MutableSharedFlow<DocumentsViewModel.PermanentlyDeleteDocState> {
        return MutableSharedFlow()
    }
}
