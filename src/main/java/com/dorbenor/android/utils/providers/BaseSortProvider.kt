/*
 * Keeps the active sort criteria and, while a Relevance sort is active, the non-Relevance criteria
 * it replaced so that reset can restore them.
 */
package com.dorbenor.android.utils.providers

import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.helpers.SortCriteria

abstract class BaseSortProvider {
    private var sortCriteria: SortCriteria? = null
    private var proxyCriteria: SortCriteria? = null

    fun setSortCriteria(value: SortCriteria?) {
        if (value?.type == DocumentSortType.Relevance) {
            //never save relevance type except if it is the first sort type
            if (sortCriteria?.type != DocumentSortType.Relevance) proxyCriteria = sortCriteria
        }

        sortCriteria = value
    }

    fun getDefault() = SortCriteria(DocumentSortType.IssueDate)

    fun reset() {
        // For example, IssueDate, then Relevance, then reset gives IssueDate again; if Relevance
        // was first, reset falls back to the IssueDate default.
        if (sortCriteria?.type == DocumentSortType.Relevance) setSortCriteria(proxyCriteria ?: getDefault())
        proxyCriteria = null
    }
}
