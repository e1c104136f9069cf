/*
 * Matches deletable filters other than OnlineSearch and Text. It compares exact classes, so a
 * subclass of either still matches, unlike the is checks in the other predicates.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

internal object RemoveAllFiltersNonTextPredicate : (DocumentFilter) -> Boolean {
    override fun invoke(f: DocumentFilter): Boolean =
        f.canBeDeleted && f::class.java != DocumentFilter.OnlineSearch::class.java && f::class.java != DocumentFilter.Text::class.java
}
