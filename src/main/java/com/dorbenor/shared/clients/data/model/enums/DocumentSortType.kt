package com.dorbenor.shared.clients.data.model.enums

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants

/**
 * Sort types of the document list; resourceId is the key of the label. Relevance keeps the order
 * the search returns, so it has no ascending/descending choice.
 */
enum class DocumentSortType(
    override val resourceId: String,
    override val defaultSortOrder: SortingOrder,
    override val isSortOrderApplicable: Boolean = true
) : SortType {
    Relevance(SharedKeys.key_sort_relevance, SortingOrder.Descending, false),
    IssueDate(StringConstants.key_sort_issue_date, SortingOrder.Descending),
    UploadDate(SharedKeys.key_sort_upload_date, SortingOrder.Descending),
    ModificationDate(SharedKeys.key_sort_modification_date, SortingOrder.Descending),
    CreateDate(SharedKeys.key_sort_create_date, SortingOrder.Descending),
    Alphabetically(SharedKeys.key_sort_alphabetically, SortingOrder.Ascending),
    DeletedDate(SharedKeys.key_sort_delete_date, SortingOrder.Descending)
}
