/*
 * Holds the current document sort criteria and saves ordinary choices under the "DocumentSortType"
 * key. Relevance is treated as temporary: switching to it stashes the previous criteria, and
 * reset() restores that.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.helpers.SortCriteriaStoreHelper
import com.dorbenor.shared.clients.provider.SortCriteriaProvider

class DocumentSortCriteriaProvider(
    private var storeHelper: SortCriteriaStoreHelper? = null
) : SortCriteriaProvider() {

    override var currentCriteria: SortCriteria = defaultCriteria
        set(value) {
            // Only the first switch into Relevance stashes. Relevance and CreateDate are never
            // saved here, so neither becomes the next default.
            if (value.type == DocumentSortType.Relevance && field.type != DocumentSortType.Relevance) {
                // keep the previous sort so reset() can restore it
                proxyCriteria = field
            } else if (value.type != DocumentSortType.CreateDate && value.type != DocumentSortType.Relevance) {
                storeHelper?.save(value, "DocumentSortType")
            }
            field = value
        }

    /**
     * Evaluated on each read, so it reflects the last saved criteria.
     */
    override val defaultCriteria: SortCriteria
        get() = storeHelper?.fetchCriteria("DocumentSortType")
            ?: SortCriteria(
                type = DocumentSortType.IssueDate
            )

    fun switchAndSaveSortOrder() {
        // currentCriteria is not reassigned, so the setter's save does not run; hence the explicit
        // save.
        currentCriteria.switchSortOrder()
        storeHelper?.save(
            currentCriteria,
            "DocumentSortType"
        )
    }

    override fun reset() {
        if (currentCriteria.type == DocumentSortType.Relevance) {
            currentCriteria = proxyCriteria ?: defaultCriteria
        }
        proxyCriteria = null
    }

}
