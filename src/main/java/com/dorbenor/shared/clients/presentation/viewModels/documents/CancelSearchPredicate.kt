/*
 * Matches a filter when it can be deleted or is hidden, and either flag alone is enough.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

internal object CancelSearchPredicate : (DocumentFilter) -> Boolean {
    override fun invoke(it: DocumentFilter): Boolean = it.canBeDeleted || it.isHidden
}
