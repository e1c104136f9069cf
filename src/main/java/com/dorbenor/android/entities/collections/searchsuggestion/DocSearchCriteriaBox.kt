package com.dorbenor.android.entities.collections.searchsuggestion

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getFullDisplayName
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.helpers.SearchSuggestion

class DocSearchCriteriaBox(searchSuggestion: SearchSuggestion, canBeDeleted: Boolean = true) : DocumentSearchCriteria(
    searchSuggestion, canBeDeleted
) {
    /**
     * DorbenorBox suggestions show their full display name; any other suggestion type falls back to
     * the base title.
     */
    override val title
        get() = when(val box = searchSuggestion) {
            is DorbenorBox -> box.getFullDisplayName()
            else -> super.title
        }
    override val drawableRes: Int
        get() = R.drawable.icon_fileeebox
}
