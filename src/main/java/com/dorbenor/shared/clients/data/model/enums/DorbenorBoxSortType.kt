/*
 * Lists the box sort options, each with a label key and starting order, and every entry allows
 * choosing the order. Alphabetically and BoxNumber start ascending, LastUsed and PageAmount
 * descending.
 */
package com.dorbenor.shared.clients.data.model.enums

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants

/**
 * Sort types of the box list.
 */
enum class DorbenorBoxSortType(
    override val resourceId: String,
    override val defaultSortOrder: SortingOrder,
    override val isSortOrderApplicable: Boolean = true
) : SortType {
    LastUsed(StringConstants.key_sort_last_used, SortingOrder.Descending),
    Alphabetically(SharedKeys.key_sort_alphabetically, SortingOrder.Ascending),
    BoxNumber(StringConstants.key_sort_box_number, SortingOrder.Ascending),
    PageAmount(StringConstants.key_sort_page_amount, SortingOrder.Descending)
}
