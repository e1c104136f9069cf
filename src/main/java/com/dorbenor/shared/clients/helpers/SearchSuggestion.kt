/*
 * Describes a searchable suggestion entity whose id defaults to the entity's fId.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType

interface SearchSuggestion : Entity {
    val id: String
        get() = fId
    val title: String?
    val searchType: SearchSuggestionType
}
