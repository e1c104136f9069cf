/*
 * Sorts search suggestions into five kinds, from company to box.
 */
package com.dorbenor.shared.clients.data.model.enums

enum class SearchSuggestionType {
    COMPANY,
    TAG,
    DOCUMENT_TYPE,
    CONVERSATION,
    BOX
}
