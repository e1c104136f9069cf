/*
 * Search criterion that takes its title, id and type from the base class and whose getter always
 * returns the document icon resource.
 */
package com.dorbenor.android.entities.collections.searchsuggestion

import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.helpers.SearchSuggestion

class DocSearchCriteriaType(searchSuggestion: SearchSuggestion, canBeDeleted: Boolean = true) : DocumentSearchCriteria(
    searchSuggestion, canBeDeleted
) {
    override val drawableRes: Int
        get() = R.drawable.icon_document
}
