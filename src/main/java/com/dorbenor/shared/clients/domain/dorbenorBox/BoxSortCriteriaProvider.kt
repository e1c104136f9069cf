/*
 * Supplies sort criteria for boxes, with the LastUsed sort type as the default; each read of the
 * default builds a new SortCriteria.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.model.enums.DorbenorBoxSortType
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.provider.SortCriteriaProvider

class BoxSortCriteriaProvider : SortCriteriaProvider() {
    override val defaultCriteria: SortCriteria get() = SortCriteria(DorbenorBoxSortType.LastUsed)
}
