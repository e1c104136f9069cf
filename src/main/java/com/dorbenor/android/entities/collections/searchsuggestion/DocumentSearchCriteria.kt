/*
 * Base for search criteria: it wraps a SearchSuggestion and reads title, id and searchType from it
 * on each access, while subclasses pick the icon and may override the title.
 */
package com.dorbenor.android.entities.collections.searchsuggestion

import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType
import com.dorbenor.shared.clients.helpers.SearchSuggestion

abstract class DocumentSearchCriteria(
    val searchSuggestion: SearchSuggestion,
    private var canBeRemoved: Boolean = true
) {

    open val title get() = searchSuggestion.title
    /**
     * Null means no icon is shown for this criterion.
     */
    abstract val drawableRes: Int?
    val id get() = searchSuggestion.id
    fun canBeDeleted() = canBeRemoved
    val type: SearchSuggestionType get() = searchSuggestion.searchType

}
