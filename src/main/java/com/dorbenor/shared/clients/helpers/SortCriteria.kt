/*
 * Pairs a sort type with a mutable order that starts at the type's default and can be toggled in
 * place.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.data.model.enums.SortType
import com.dorbenor.shared.clients.data.model.enums.SortingOrder

data class SortCriteria(val type: SortType, var order: SortingOrder = type.defaultSortOrder) {
    val isAscending: Boolean
        get() = order == SortingOrder.Ascending


    fun switchSortOrder() {
        // Any order other than ascending or descending stays unchanged.
        order = when (order) {
            SortingOrder.Ascending -> SortingOrder.Descending
            SortingOrder.Descending -> SortingOrder.Ascending
            else -> order
        }
    }

}
