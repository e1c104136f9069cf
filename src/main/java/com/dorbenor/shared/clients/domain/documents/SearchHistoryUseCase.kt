/*
 * Wraps the search history repository so each call logs and swallows exceptions, giving an empty
 * list or false instead of throwing.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.SearchHistory
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.repository.document.SearchHistoryRepository
import com.dorbenor.shared.clients.extensions.log

class SearchHistoryUseCase(
    private val historyRepository: SearchHistoryRepository,
) {
    fun getAll(limit: Int?): List<SearchHistory> {
        return try {
            if (historyRepository.isRealmValid()) {
                // Keeps an entry only if it has at least one filter and every filter is deletable,
                // so entries with no filters are dropped.
                historyRepository.getAll(limit).filter { it.filters.isNotEmpty() && it.filters.all { filter -> filter.canBeDeleted } }
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            log(e)
            emptyList()
        }
    }
    fun clearAll() {
        try {
            historyRepository.deleteAll()
        } catch (e: Exception) {
            log(e)
        }
    }

    fun removeOldest(): Boolean {
        return try {
            // Passes on the repository's own result; an exception yields false.
            historyRepository.deleteOldest()
        } catch (e: Exception) {
            log(e)
            false
        }
    }
    fun add(filters: List<DocumentFilter>): Boolean {
        return try {
            // Only deletable filters are stored, matching what getAll keeps; true means add
            // returned without throwing.
            historyRepository.add(filters.filter { it.canBeDeleted })
            true
        } catch (e: Exception) {
            log(e)
            false
        }
    }
}
