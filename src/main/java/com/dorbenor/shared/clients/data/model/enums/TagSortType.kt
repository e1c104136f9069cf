/*
 * Lists the tag sort options, each with a label key and starting order; all three allow an order
 * choice, with Alphabetically starting ascending and the other two descending.
 */
package com.dorbenor.shared.clients.data.model.enums

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants

/**
 * Sort types of the tag list.
 */
enum class TagSortType(
    override val resourceId: String,
    override val defaultSortOrder: SortingOrder,
    override val isSortOrderApplicable: Boolean = true
) : SortType {
    Alphabetically(SharedKeys.key_sort_alphabetically, SortingOrder.Ascending),
    DocumentAmount(StringConstants.key_sort_document_amount, SortingOrder.Descending),
    LastUsed(StringConstants.key_sort_last_used, SortingOrder.Descending)
}
