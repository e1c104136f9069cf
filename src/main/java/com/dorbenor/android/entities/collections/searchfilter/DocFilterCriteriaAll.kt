/*
 * A summary filter entry that keeps only the active criteria from the given list, filtered once at
 * construction. It is active when any remain, and its badge count is how many remain, or zero when
 * the list is null.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

class DocFilterCriteriaAll(filters: List<DocumentFilterCriteria>? = null): DocumentFilterCriteria(null) {
    private val activeFilters = filters?.filter { it.isActive }

    override val isActive: Boolean
        get() {
            return activeFilters?.isNotEmpty() == true
        }

    override val iconRes: Int? get() {
        return R.drawable.ic_icon_filter
    }

    override val title get() = ResourceHelper.get(R.string.filter)
    override fun badgeCount(): Int = activeFilters?.size ?: 0
}
