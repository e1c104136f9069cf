/*
 * Supplies the sort options offered for tags, alphabetical and by document amount, with
 * alphabetical as the default. Each getter access builds new SortCriteria instances.
 */
package com.dorbenor.shared.clients.domain.tags

import com.dorbenor.shared.clients.data.model.enums.TagSortType
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.provider.SortCriteriaProvider

class TagSortCriteriaProvider : SortCriteriaProvider() {
    override val sortCriteriaList: List<SortCriteria>
        get() = listOf(
            SortCriteria(TagSortType.Alphabetically),
            SortCriteria(TagSortType.DocumentAmount),
        )

    override val defaultCriteria: SortCriteria get() = SortCriteria(TagSortType.Alphabetically)
}
