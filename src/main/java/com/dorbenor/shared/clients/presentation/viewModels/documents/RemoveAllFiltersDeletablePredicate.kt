/*
 * Matches only filters whose canBeDeleted flag is set, whatever their type or hidden state.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

internal object RemoveAllFiltersDeletablePredicate : (DocumentFilter) -> Boolean {
    override fun invoke(it: DocumentFilter): Boolean = it.canBeDeleted
}
