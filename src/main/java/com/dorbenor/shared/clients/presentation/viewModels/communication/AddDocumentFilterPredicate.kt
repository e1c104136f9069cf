/*
 * Matches a filter only if it is an OnlineSearch or Text instance; any other filter kind yields
 * false.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

private object AddDocumentFilterPredicate : (DocumentFilter) -> Boolean {
    override fun invoke(it: DocumentFilter): Boolean {
        return it is DocumentFilter.OnlineSearch ||
                it is DocumentFilter.Text
    }
}
