/*
 * Describes a sort option, including its default order and whether ordering applies.
 */
package com.dorbenor.shared.clients.data.model.enums

interface SortType {
    val name: String
    val resourceId: String
    val defaultSortOrder: SortingOrder
    val isSortOrderApplicable: Boolean
}
