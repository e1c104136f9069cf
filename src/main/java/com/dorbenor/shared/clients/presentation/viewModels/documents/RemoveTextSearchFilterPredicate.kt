/*
 * Accepts OnlineSearch and Text filters, subclasses included, using the same test as
 * AddDocumentFilterPredicate.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

internal object RemoveTextSearchFilterPredicate : (DocumentFilter) -> Boolean {
    override fun invoke(it: DocumentFilter): Boolean = it is DocumentFilter.OnlineSearch || it is DocumentFilter.Text
}
