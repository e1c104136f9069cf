/*
 * Matches a filter that can be deleted or is hidden; false only when both flags are false.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

private object CancelSearchPredicate : (DocumentFilter) -> Boolean {
    override fun invoke(it: DocumentFilter): Boolean {
        return it.canBeDeleted || it.isHidden
    }
}
