/*
 * Produces a new default MutableSharedFlow for suggestion states, and values emitted while nothing
 * subscribes are dropped.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object FetchSearchSuggestionsStateFlow : () -> MutableSharedFlow<DocumentsViewModel.FetchSearchSuggestionsState> {
    override fun invoke(): MutableSharedFlow<DocumentsViewModel.FetchSearchSuggestionsState> {
        return MutableSharedFlow()
    }
}
