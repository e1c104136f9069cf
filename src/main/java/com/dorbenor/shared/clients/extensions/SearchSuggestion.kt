/*
 * Turns a search suggestion into a document filter chosen by its searchType, casting the
 * suggestion to the matching model and wrapping its toFilter result. The caller's canBeDeleted
 * flag is copied onto every filter built. Document-type suggestions go through
 * getDocumentFilterForType, which picks a filter subclass by type id.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.helpers.SearchSuggestion

import io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes.StaticDocumentTypes

/**
 * The when has no else, so every SearchSuggestionType must have a branch here.
 */
fun SearchSuggestion.toDocumentFilter(canBeDeleted: Boolean) =
    when (this.searchType) {
        // Each cast relies on searchType matching the suggestion's concrete class; a mismatch
        // throws ClassCastException.
        SearchSuggestionType.COMPANY -> DocumentFilter.Company.SenderOrReceiver(toFilter(this as Company)).also {
            it.canBeDeleted = canBeDeleted
        }
        // A single tag is wrapped in a one-element list to fit the AllOf filter.
        SearchSuggestionType.TAG -> DocumentFilter.Tag.AllOf(listOf(toFilter(this as Tag))).also {
            it.canBeDeleted = canBeDeleted
        }
        SearchSuggestionType.CONVERSATION -> DocumentFilter.Conversation.SpaceOrMessage(toFilter(this as Conversation)).also {
            it.canBeDeleted = canBeDeleted
        }
        SearchSuggestionType.DOCUMENT_TYPE -> getDocumentFilterForType(this as DocumentType).also {
            it.canBeDeleted = canBeDeleted
        }
        SearchSuggestionType.BOX -> DocumentFilter.DorbenorBox.DorbenorBoxSet(toFilter(this as DorbenorBox)).also {
            it.canBeDeleted = canBeDeleted
        }
    }

/**
 * Bank statements, letters, ads, other, certificates and information all share
 * CustomerIdBasedFilter; ids not listed fall back to GenericFilter.
 */
fun getDocumentFilterForType(type: DocumentType): DocumentFilter.DocumentType = when (type.id) {
    "bankstatement" -> DocumentFilter.DocumentType.CustomerIdBasedFilter(toFilter(type))
    "payslip" -> DocumentFilter.DocumentType.PaySlip(toFilter(type))
    "ticket" -> DocumentFilter.DocumentType.Ticket(toFilter(type))
    "receipt" -> DocumentFilter.DocumentType.Receipt(toFilter(type))
    "bill" -> DocumentFilter.DocumentType.Invoice(toFilter(type))
    "contract" -> DocumentFilter.DocumentType.Contract(toFilter(type))
    StaticDocumentTypes.LETTER_TYPE_KEY -> DocumentFilter.DocumentType.CustomerIdBasedFilter(toFilter(type))
    "ad","other","certificate" -> DocumentFilter.DocumentType.CustomerIdBasedFilter(toFilter(type))
    "information" -> DocumentFilter.DocumentType.CustomerIdBasedFilter(toFilter(type))
    else -> DocumentFilter.DocumentType.GenericFilter(toFilter(type))
}
