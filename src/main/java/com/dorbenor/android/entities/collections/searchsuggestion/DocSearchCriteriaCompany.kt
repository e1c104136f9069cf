/*
 * Search criterion that keeps the base title, id and type but supplies no icon, since its drawable
 * is null.
 */
package com.dorbenor.android.entities.collections.searchsuggestion

import com.dorbenor.shared.clients.helpers.SearchSuggestion

class DocSearchCriteriaCompany(searchSuggestion: SearchSuggestion, canBeDeleted: Boolean = true) : DocumentSearchCriteria(
    searchSuggestion, canBeDeleted
) {
    override val drawableRes: Int? = null
}
