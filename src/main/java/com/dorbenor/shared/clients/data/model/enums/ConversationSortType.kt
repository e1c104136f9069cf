/*
 * Lists the conversation sort options, each with a label key and starting order; all four keep the
 * default isSortOrderApplicable of true, and only Name starts ascending.
 */
package com.dorbenor.shared.clients.data.model.enums

import com.dorbenor.shared.clients.constants.SharedKeys

/**
 * Sort types of the conversation list.
 */
enum class ConversationSortType(
    override val resourceId: String,
    override val defaultSortOrder: SortingOrder,
    override val isSortOrderApplicable: Boolean = true
) : SortType {
    Date(SharedKeys.key_sort_date, SortingOrder.Descending),
    Name(SharedKeys.key_sort_conv_name, SortingOrder.Ascending),
    DocumentCount(SharedKeys.key_sort_documents, SortingOrder.Descending),
    ParticipantCount(SharedKeys.key_sort_participants, SortingOrder.Descending)
}
