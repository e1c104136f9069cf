package com.dorbenor.shared.clients.provider

import com.dorbenor.shared.clients.helpers.SortCriteria

abstract class SortCriteriaProvider {
    abstract val defaultCriteria: SortCriteria
    var proxyCriteria: SortCriteria? = null
    /**
     * Starts from defaultCriteria; setCurrentCriteria replaces it, and nothing here resets it.
     */
    private var currentCriteria: SortCriteria = defaultCriteria

    open fun getCurrentCriteria(): SortCriteria {
        return currentCriteria
    }

    open fun setCurrentCriteria(sortCriteria: SortCriteria) {
        currentCriteria = sortCriteria
    }
}
