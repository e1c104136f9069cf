/*
 * Lists the contact sort options, each with a label key and starting order; only Relevance passes
 * false for isSortOrderApplicable, and the others keep the default true.
 */
package com.dorbenor.shared.clients.data.model.enums

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants

/**
 * Sort types of the contact (company) list; Relevance has no order choice.
 */
enum class ContactSortType(
    override val resourceId: String,
    override val defaultSortOrder: SortingOrder,
    override val isSortOrderApplicable: Boolean = true
) : SortType {
    Relevance(SharedKeys.key_sort_relevance, SortingOrder.Descending, false),
    Name(StringConstants.key_sort_name, SortingOrder.Ascending),
    DocumentAmount(StringConstants.key_sort_document_amount, SortingOrder.Descending)
}
