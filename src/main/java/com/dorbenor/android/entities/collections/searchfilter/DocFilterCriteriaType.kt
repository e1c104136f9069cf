/*
 * Labels a document-type filter criterion with up to two localized type names and shows the count
 * of remaining types as a badge. The Any selection counts as inactive.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import kotlin.math.max

class DocFilterCriteriaType(filter: DocumentFilter.DocumentType?) : DocumentFilterCriteria(filter) {
    /**
     * Because of this, Any shows the generic type label and a zero badge, the same as a missing
     * filter.
     */
    override val isActive: Boolean
        get() = super.isActive && (filter as DocumentFilter.DocumentType) !is DocumentFilter.DocumentType.Any

    override val title: String
        get() = if (isActive) (filter as DocumentFilter.DocumentType).documentTypes.take(2).map { it.localizedName }
          .joinToString() else ResourceHelper.get(R.string.filter_type_data)

    override val iconRes: Int?
        get() = R.drawable.icon_document

    /**
     * With four types selected, the title lists two of them and the badge is 4 - 2 = 2.
     */
    override fun badgeCount(): Int =
        if (isActive) max(((filter as DocumentFilter.DocumentType).documentTypes.size - 2), 0) else 0
}
