/*
 * Returns a new MutableSharedFlow on each call for deleted-document fetch states. It has no
 * replay, so late subscribers miss earlier values.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object FetchDeletedDocumentStateFlow : () -> MutableSharedFlow<DocumentsViewModel.FetchDeletedDocumentState> {
    override fun invoke(): MutableSharedFlow<DocumentsViewModel.FetchDeletedDocumentState> {
        return MutableSharedFlow()
    }
}
