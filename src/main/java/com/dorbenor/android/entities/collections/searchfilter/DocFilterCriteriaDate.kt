/*
 * Supplies the title and icon for the date-range filter entry. The icon is always the calendar
 * drawable, and the title shows the date label until the filter is active.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.toSLDate

class DocFilterCriteriaDate(filter: DocumentFilter.Date?): DocumentFilterCriteria(filter) {
    override val title: String get() {
        return if (!isActive) {
            ResourceHelper.get(R.string.date_label)
        } else {
            val existingFilter = filter as DocumentFilter.Date
            // Both bounds are converted with toSLDate and formatted by DateUtil, then joined with
            // a spaced hyphen into "start - end".
            val startString = DateUtil.format(existingFilter.startDate.toSLDate())
            val endString = DateUtil.format(existingFilter.endDate.toSLDate())
            "$startString - $endString"
        }
    }

    override val iconRes: Int? get() {
        return R.drawable.ic_calendar_tasks
    }
}
