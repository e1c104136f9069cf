/*
 * Labels a tag filter criterion with up to two tag names and shows the count of remaining tags as
 * a badge. NoTags gets its own label and icon.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import kotlin.math.max

class DocFilterCriteriaTag(filter: DocumentFilter.Tag?) : DocumentFilterCriteria(filter) {
    override val title: String
        get() = if (isActive) (filter as DocumentFilter.Tag).let {
            if (it is DocumentFilter.Tag.NoTags) ResourceHelper.get(R.string.no_tag_filter) else it.tags.take(2).map { it.name }
              .joinToString()
        } else ResourceHelper.get(R.string.tag_label)

    override val iconRes: Int?
        get() = if (isActive && (filter as DocumentFilter.Tag) is DocumentFilter.Tag.NoTags) R.drawable.ic_tags_off else R.drawable.ic_tag

    /**
     * With five tags, the title shows two names and the badge is 5 - 2 = 3. max keeps the badge at
     * 0 when there are one or two tags.
     */
    override fun badgeCount(): Int =
        if (isActive) max(((filter as DocumentFilter.Tag).tags.size - 2), 0) else 0

}
