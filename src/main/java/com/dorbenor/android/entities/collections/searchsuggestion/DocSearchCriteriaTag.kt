/*
 * Search criterion that shows the tag icon and can also report a colour that TagUtils derives from
 * the wrapped suggestion.
 */
package com.dorbenor.android.entities.collections.searchsuggestion

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.TagUtils
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.helpers.SearchSuggestion

class DocSearchCriteriaTag(searchSuggestion: SearchSuggestion, canBeDeleted: Boolean = true) : DocumentSearchCriteria(
    searchSuggestion, canBeDeleted
) {
    override val drawableRes: Int
        get() = R.drawable.ic_tag

    fun getColor(): Int {
        // The suggestion must really be a Tag here, or the cast throws ClassCastException.
        return TagUtils.getColor(searchSuggestion as Tag)
    }
}
