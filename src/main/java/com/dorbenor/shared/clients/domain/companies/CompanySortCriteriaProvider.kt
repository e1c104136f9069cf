/*
 * Supplies company lists with a default relevance sort criterion, built as a new object on each
 * read of the property.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.provider.SortCriteriaProvider

class CompanySortCriteriaProvider : SortCriteriaProvider() {
    override val defaultCriteria: SortCriteria get() {
        return SortCriteria(ContactSortType.Relevance)
    }
}
