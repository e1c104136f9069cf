/*
 * Accepts a filter only when it is an OnlineSearch or Text filter, and the is checks also accept
 * subclasses of either.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

internal object AddDocumentFilterPredicate : (DocumentFilter) -> Boolean {
    override fun invoke(it: DocumentFilter): Boolean = it is DocumentFilter.OnlineSearch || it is DocumentFilter.Text
}
