/*
 * Search criterion that inherits title, id and type from the base class, with a null drawable so
 * no icon appears.
 */
package com.dorbenor.android.entities.collections.searchsuggestion

import com.dorbenor.shared.clients.helpers.SearchSuggestion

class DocSearchCriteriaConversation(searchSuggestion: SearchSuggestion, canBeDeleted: Boolean = true) : DocumentSearchCriteria(
    searchSuggestion, canBeDeleted
) {
    override val drawableRes: Int? = null
}
